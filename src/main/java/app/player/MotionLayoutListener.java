package app.player;

import player.MiniPlayerListener;

/**
 * The name under which the main screen sets its player-layout listener.
 */
public final class MotionLayoutListener extends MiniPlayerListener {

    public MotionLayoutListener(MainActivityBase activity) {
        super(activity);
    }
}
