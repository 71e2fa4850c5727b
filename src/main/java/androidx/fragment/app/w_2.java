package androidx.fragment.app;

import app.common.HandlerDispatcher;

/**
 * The app's own base of its repositories (filed under this package name by the shrinker, not a
 * library class): runs a repository's work off the main thread.
 */
public class w_2 {

    /**
     * Runs the task on the shared background executor.
     */
    public void s(Runnable task) {
        HandlerDispatcher.getInstance().execute(task);
    }
}
