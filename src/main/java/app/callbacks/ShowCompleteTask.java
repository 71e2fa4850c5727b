package app.callbacks;

import android.content.IntentFilter;

import playback.NotificationController;

/**
 * Runs once the media notification is posted: the controller counts as running, follows the
 * session's changes and takes the notification's button broadcasts until it is dismissed.
 */
public final class ShowCompleteTask implements Runnable {

    public final NotificationController controller;
    public final int kind;

    public ShowCompleteTask(NotificationController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!controller.running) {
            controller.running = true;
            if (controller.mediaController != null) {
                controller.mediaController.registerCallback(controller.callback);
            }
            IntentFilter filter = new IntentFilter();
            for (String action : new String[]{"play", "pause", "stop", "prev", "next", "close"}) {
                filter.addAction("idu.com.radio.radyoturk.service.radioplayerservice.action." + action);
            }
            controller.service.registerReceiver(controller.actionReceiver, filter);
        }
    }
}
