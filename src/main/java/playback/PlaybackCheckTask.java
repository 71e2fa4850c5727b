/*
 * When run, posts service.stopRunnable through HandlerDispatcher.post, so scheduling this task
 * delays a stop of the player service.
 */
package playback;

import app.common.HandlerDispatcher;

import idu.com.radio.radyoturk.service.RadioPlayerService;

public final class PlaybackCheckTask implements Runnable {
    public final RadioPlayerService service;

    @Override
    public final void run() {
        RadioPlayerService service = this.service;
        HandlerDispatcher.getInstance().post(service.stopRunnable);
    }

    public PlaybackCheckTask(RadioPlayerService service) {
        this.service = service;
    }
}
