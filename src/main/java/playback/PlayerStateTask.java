/*
 * Snoozes the service's sleepTimerRecord alarm. A positive value is passed through, and zero or
 * negative values pass null instead.
 */
package playback;

import idu.com.radio.radyoturk.service.RadioPlayerService;

public final class PlayerStateTask implements Runnable {
    public final RadioPlayerService service;
    public final int value;

    public PlayerStateTask(RadioPlayerService service, int value) {
        this.service = service;
        this.value = value;
    }

    @Override
    public final void run() {
        RadioPlayerService me = this.service;

        me.snoozeAlarm(me.sleepTimerRecord,
                value > 0 ? value : null);
    }
}
