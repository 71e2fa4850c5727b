/*
 * Snoozes the given alarm on RadioPlayerService, passing null as the second argument;
 * ActionDispatcher uses it when a playAlarm intent arrives during a non-idle call state.
 */
package playback;

import app.db.AlarmEntity;
import idu.com.radio.radyoturk.service.RadioPlayerService;

public final class AlarmPlaybackTask implements Runnable {
    public final RadioPlayerService service;
    public final AlarmEntity alarm;

    public AlarmPlaybackTask(RadioPlayerService service, AlarmEntity alarm) {
        this.service = service;
        this.alarm = alarm;
    }

    @Override
    public void run() {
        service.snoozeAlarm(alarm, null);
    }
}
