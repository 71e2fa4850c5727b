package settle;

import idu.com.helperlib.motionLayout.GestureMotionLayout;

/**
 * Settles a layout released at progress 0 on its start state.
 */
public final class StartSettleRunnable implements Runnable {

    public final GestureMotionLayout layout;

    public StartSettleRunnable(GestureMotionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.transitionToStart();
    }
}
