package app.tasks;

import playback.NotificationController;

/**
 * A notification update that came too soon after the last one, run once the throttle has passed,
 * with the session's metadata and state as they are by then.
 */
public final class DeferredUpdateTask implements Runnable {

    public final NotificationController controller;
    public final int kind;

    public DeferredUpdateTask(NotificationController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Dropped once the notification was dismissed meanwhile, as the session's events are.
        if (controller.running && controller.mediaController != null) {
            controller.updateMetadataAndState(controller.mediaController.getMetadata(), controller.mediaController.getPlaybackState(), null);
        }
    }
}
