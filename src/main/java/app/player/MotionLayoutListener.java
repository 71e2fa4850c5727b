package app.player;

import idu.com.helperlib.motionLayout.ExpandableMotionLayout;

/**
 * The main screen's link to its expandable player layout.
 */
public final class MotionLayoutListener implements ExpandableMotionLayout.ExpandableMotionLayoutListener {

    public final MainActivityBase activity;

    public MotionLayoutListener(MainActivityBase activity) {
        this.activity = activity;
    }
}
