package gesture;

import idu.com.helperlib.motionLayout.GestureMotionLayout;

/**
 * Snaps a nearly closed layout back to its start after a tap.
 */
public final class StartSnapRunnable implements Runnable {

    public final GestureMotionLayout layout;
    public final int kind;

    public StartSnapRunnable(GestureMotionLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void run() {
        layout.transitionToStart();
    }
}
