package tasks;

import android.content.IntentFilter;

import playback.AlarmNotificationManager;

/**
 * Runs once the alarm notification is posted: the alarm counts as showing, and the manager starts
 * taking the notification's dismiss, snooze and keep-playing broadcasts.
 */
public final class ShowAlarmTask implements Runnable {

    public final AlarmNotificationManager manager;
    public final int kind;

    public ShowAlarmTask(AlarmNotificationManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!manager.alarmShowing) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("idu.com.radio.radyoturk.service.radioplayerservice.action.dismissAlarm");
            filter.addAction("idu.com.radio.radyoturk.service.radioplayerservice.action.snoozeAlarm");
            filter.addAction("idu.com.radio.radyoturk.service.radioplayerservice.action.stopAlarmContinuePlaying");
            manager.service.registerReceiver(manager, filter);
            manager.alarmShowing = true;
        }
    }
}
