package playback;

import app.db.AlarmEntity;
import idu.com.radio.radyoturk.service.RadioPlayerService;

/**
 * Makes the alarm the service's current one and shows its notification, from which it is
 * dismissed, snoozed or left playing.
 */
public final class PendingAlarmTask implements Runnable {

    public final RadioPlayerService service;
    public final AlarmEntity alarm;

    public PendingAlarmTask(RadioPlayerService service, AlarmEntity alarm) {
        this.service = service;
        this.alarm = alarm;
    }

    @Override
    public void run() {
        service.sleepTimerRecord = alarm;
        service.alarmNotification = new AlarmNotificationManager(service, alarm);
        service.alarmNotification.show();
    }
}
