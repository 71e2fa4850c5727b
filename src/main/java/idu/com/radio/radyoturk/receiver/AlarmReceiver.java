/*
 * Builds the PendingIntent that schedules alarm broadcasts carrying an alarm id, and hands each
 * received broadcast to AlarmRunnable through HandlerDispatcher instead of working inline.
 */
package idu.com.radio.radyoturk.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.HandlerDispatcher;

import tasks.AlarmRunnable;

public class AlarmReceiver extends BroadcastReceiver {

    public static final int DEFAULT_VALUE = 0;

    /**
     * The alarm id doubles as the request code, so each alarm gets its own PendingIntent, and
     * alarmID must not be null. With isUpdate true, FLAG_NO_CREATE only returns an existing
     * PendingIntent or null; otherwise one is created or its extras are replaced.
     */
    public static PendingIntent createPendingIntent(Context context, Long alarmID, final boolean isUpdate) {
        final Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra("alarmId", alarmID);
        alarmIntent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        return PendingIntent.getBroadcast(
                context,
                alarmID.intValue(),
                alarmIntent,
                isUpdate ? PendingIntent.FLAG_NO_CREATE
                        : PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // goAsync keeps the broadcast alive after onReceive returns, and the PendingResult goes to
        // the task that does the work.
        final PendingResult pendingResult = goAsync();
        final AlarmRunnable task = new AlarmRunnable(this, context, intent, pendingResult);
        HandlerDispatcher.getInstance().execute(task);
    }

}
