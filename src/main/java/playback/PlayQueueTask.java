/*
 * Starts playback by handing the service's playRunnable to the shared HandlerDispatcher rather
 * than calling it directly.
 */
package playback;

import app.common.HandlerDispatcher;
import idu.com.radio.radyoturk.service.RadioPlayerService;

public final class PlayQueueTask implements Runnable {
    public final RadioPlayerService service;

    public PlayQueueTask(RadioPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        HandlerDispatcher.getInstance().post(service.playRunnable);
    }
}
