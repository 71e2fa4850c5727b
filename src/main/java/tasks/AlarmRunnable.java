package tasks;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.db.AlarmEntity;
import app.navigation.AlarmViewModel;
import idu.com.radio.radyoturk.receiver.AlarmReceiver;
import idu.com.radio.radyoturk.service.RadioPlayerService;

/**
 * An alarm went off: the player service is told to play it, and the alarm is scheduled again for
 * its next day (a one-off alarm has none and is switched off). The broadcast ends afterwards.
 */
public final class AlarmRunnable implements Runnable {

    public final AlarmReceiver receiver;
    public final Context context;
    public final Intent intent;
    public final BroadcastReceiver.PendingResult pendingResult;

    public AlarmRunnable(AlarmReceiver receiver, Context context, Intent intent, BroadcastReceiver.PendingResult pendingResult) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
        this.pendingResult = pendingResult;
    }

    @Override
    public void run() {
        try {
            long alarmId = intent.getLongExtra("alarmId", -1L);
            AlarmViewModel repository = new AlarmViewModel((Application) context.getApplicationContext());
            AlarmEntity alarm = repository.getAlarm(alarmId);
            if (alarm != null && alarm.enabled) {
                Intent play = new Intent(context, RadioPlayerService.class);
                play.setAction("idu.com.radio.radyoturk.service.radioplayerservice.action.playAlarm");
                play.putExtra("alarmId", alarmId);
                RadioPlayerService.startServiceSafely(context, play, true);
                repository.scheduleAlarm(alarm);
            }
        } finally {
            pendingResult.finish();
        }
    }
}
