package settle;

import idu.com.helperlib.motionLayout.GestureMotionLayout;

/**
 * Settles a released layout back to its start when the drag went backwards.
 */
public final class BackwardSettleRunnable implements Runnable {

    public final GestureMotionLayout layout;
    public final int kind;

    public BackwardSettleRunnable(GestureMotionLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void run() {
        layout.transitionToStart();
    }
}
