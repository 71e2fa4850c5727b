package app.common;

/**
 * The app's own base of its repositories: runs a repository's work off the main thread.
 */
public class BaseRepository {

    /**
     * Runs the task on the shared background executor.
     */
    public void execute(Runnable task) {
        HandlerDispatcher.getInstance().execute(task);
    }
}
