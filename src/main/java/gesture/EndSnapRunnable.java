package gesture;

import idu.com.helperlib.motionLayout.GestureMotionLayout;

/**
 * Snaps a nearly open layout on to its end after a tap.
 */
public final class EndSnapRunnable implements Runnable {

    public final GestureMotionLayout layout;
    public final int kind;

    public EndSnapRunnable(GestureMotionLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void run() {
        layout.transitionToEnd();
    }
}
