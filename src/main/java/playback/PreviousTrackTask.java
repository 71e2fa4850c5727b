/*
 * Moves to the previous track by posting the service's previousRunnable to the shared
 * HandlerDispatcher, the same way PlayQueueTask posts playRunnable.
 */
package playback;

import app.common.HandlerDispatcher;
import idu.com.radio.radyoturk.service.RadioPlayerService;

public final class PreviousTrackTask implements Runnable {
    public final RadioPlayerService service;

    public PreviousTrackTask(RadioPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        HandlerDispatcher.getInstance().post(service.previousRunnable);
    }
}
