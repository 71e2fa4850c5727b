package playback;

import idu.com.radio.radyoturk.service.RadioPlayerService;

/**
 * Pauses the player; the intent's task already runs on the player's handler.
 */
public final class PauseTask implements Runnable {

    public final RadioPlayerService service;

    public PauseTask(RadioPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.player != null) {
            service.player.pause();
        }
    }
}
