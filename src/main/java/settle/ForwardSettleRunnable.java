package settle;

import idu.com.helperlib.motionLayout.GestureMotionLayout;

/**
 * Settles a released layout on to its end when the drag went forwards.
 */
public final class ForwardSettleRunnable implements Runnable {

    public final GestureMotionLayout layout;
    public final int kind;

    public ForwardSettleRunnable(GestureMotionLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void run() {
        layout.transitionToEnd();
    }
}
