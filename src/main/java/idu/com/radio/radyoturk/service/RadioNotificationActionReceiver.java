/*
 * Hands notification action broadcasts to NotificationActionTask through HandlerDispatcher.
 */
package idu.com.radio.radyoturk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.HandlerDispatcher;

import playback.NotificationActionTask;

public class RadioNotificationActionReceiver extends BroadcastReceiver {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // goAsync keeps the broadcast open after onReceive returns; the task gets the
        // PendingResult together with the intent and context.
        final PendingResult pendingResult = goAsync();
        final NotificationActionTask task = new NotificationActionTask(intent, context, pendingResult);
        HandlerDispatcher.getInstance().execute(task);
    }

}
