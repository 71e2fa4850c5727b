/*
 * Posts a stop-player event when its broadcast arrives, then cancels its own scheduled
 * PendingIntent so that it won't fire again.
 */
package idu.com.radio.radyoturk.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import idu.com.radio.radyoturk.service.RadioPlayerService;

import org.greenrobot.eventbus.EventBus;

public class ShutdownReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new RadioPlayerService.StopPlayerEvent());
        final Intent alarmIntent = new Intent(context, ShutdownReceiver.class);
        // FLAG_NO_CREATE only looks up an existing PendingIntent with request code 1 for this
        // receiver and returns null when none exists, so nothing is created just to be cancelled.
        final PendingIntent mAlarmSender = PendingIntent.getBroadcast(context, 1, alarmIntent,
                PendingIntent.FLAG_NO_CREATE);
        if (mAlarmSender != null)
            mAlarmSender.cancel();
    }

}
