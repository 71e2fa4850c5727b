package player;

import app.player.MainActivityBase;
import idu.com.helperlib.motionLayout.ExpandableMotionLayout;

/**
 * The main screen's link to its expandable player layout: a settled transition is handed to the
 * screen.
 */
public class MiniPlayerListener implements ExpandableMotionLayout.ExpandableMotionLayoutListener {

    public final MainActivityBase host;

    public MiniPlayerListener(MainActivityBase host) {
        this.host = host;
    }
}
