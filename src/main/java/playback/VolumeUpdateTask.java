/*
 * Sets the service's player gain from a percentage, clamped to the range 0 to 1. The gain is
 * changed only when it differs from the current one, and nothing happens without a player.
 */
package playback;

import idu.com.radio.radyoturk.service.RadioPlayerService;

public final class VolumeUpdateTask implements Runnable {
    public final RadioPlayerService service;
    public final int volume;

    public VolumeUpdateTask(RadioPlayerService service, int volume) {
        this.service = service;
        this.volume = volume;
    }

    @Override
    public final void run() {
        final RadioPlayerService me = this.service;

        if (me.player != null) {
            // Example: 50 gives 0.5, 150 clamps to 1.0, and −10 clamps to 0.
            float volume = com.google.android.exoplayer2.util.Util.constrainValue((float) this.volume / 100f, 0f, 1f);

            if (me.player.getVolume() != volume) {
                me.player.setVolume(volume);
            }
        }
    }
}
