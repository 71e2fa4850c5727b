package tasks;

import app.player.MainActivityBase;

/**
 * Runs a while after an interstitial has gone: the main screen lays its banner out again.
 */
public final class DelayedActionTask implements Runnable {

    public final Object target;
    public final int kind;

    public DelayedActionTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        MainActivityBase activity = (MainActivityBase) target;
        if (!activity.isFinishing() && activity.adViewContainer != null) {
            activity.refreshAdLayout();
        }
    }
}
