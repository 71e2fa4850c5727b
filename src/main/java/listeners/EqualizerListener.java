package listeners;

import app.common.LogUtils;

import equalizer.EqualizerEvents;

import idu.com.radio.radyoturk.service.RadioPlayerService;

/**
 * Logs the audio effects' failures of the player service; playback goes on without them.
 */
public class EqualizerListener implements EqualizerEvents.Listener {

    public final RadioPlayerService service;

    public EqualizerListener(RadioPlayerService service) {
        this.service = service;
    }

    @Override
    public void onEffectError(Exception error) {
        LogUtils.error(service, error);
    }
}
