/*
 * Drives the alarm notification for a running service. The constructor clears the app's
 * notifications and builds three broadcast PendingIntents. show() and refresh() hand the build to
 * AlarmNotificationTask on the background handler, and dismiss() cancels notification 414 and
 * leaves the foreground state. The alarmShowing and foregroundStarted flags and the stored builder
 * are shared with that task, which sets foregroundStarted and fills notificationBuilder. When a
 * notification button fires, onReceive starts RadioPlayerService with the same action, so the
 * player service carries out dismiss, snooze and continue.
 */
package playback;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


import app.common.HandlerDispatcher;
import app.db.AlarmEntity;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.service.RadioPlayerService;

import tasks.ShowAlarmTask;

public class AlarmNotificationManager extends BroadcastReceiver implements AlarmNotificationController {
    public final Service service;
    public final NotificationManager notificationManager;
    public final AlarmEntity alarmInfo;
    public boolean alarmShowing = false;
    public boolean foregroundStarted = false;
    /**
     * Built once by AlarmNotificationTask and reused by later refreshes, which only change its
     * title and text.
     */
    public androidx.core.app.NotificationCompat.Builder notificationBuilder = null;
    public static final int defaultFlag;
    public final PendingIntent dismissIntent;
    public final PendingIntent snoozeIntent;
    public final PendingIntent continueIntent;

    static {
        defaultFlag = 0;
    }

    /**
     * Creates the high-importance alarm channel only if no channel with this id exists yet. An
     * existing channel keeps its old settings, because the platform lets an app change little on a
     * channel once it is created. Callers must be on API 26 or later, which AlarmNotificationTask
     * checks before calling.
     */
    public static void createAlarmChannel(AlarmNotificationManager manager) {
        if (manager.notificationManager.getNotificationChannel("idu.com.radio.radyoturk.ALARM_CHANNEL_ID") == null) {
            NotificationChannel channel = new NotificationChannel("idu.com.radio.radyoturk.ALARM_CHANNEL_ID"
                    , manager.service.getString(R.string.notification_channel_alarm)
                    , NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{0L});
            channel.enableLights(true);
            // A null sound keeps the channel silent, while vibration and lights stay enabled.
            channel.setSound(null, null);
            channel.setLockscreenVisibility(1);
            channel.setShowBadge(true);
            channel.setDescription(manager.service.getString(R.string.notification_channel_alarm_description));
            channel.setBypassDnd(true);
            manager.notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void show() {
        // Does nothing while alarmShowing is true.
        if (!this.alarmShowing) {
            refresh();
        }
    }

    @Override
    public void dismiss() {
        // Acts only while alarmShowing is true, so a second dismiss does nothing.
        if (this.alarmShowing) {
            this.alarmShowing = false;
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. That exception is swallowed so stopForeground below still runs.
            try {
                this.notificationManager.cancel(414);
                this.service.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
            }

            // Passing true also removes the foreground notification. Clearing foregroundStarted
            // makes the next build start foreground again.
            this.service.stopForeground(true);
            this.foregroundStarted = false;
        }
    }

    @Override
    public void refresh() {
        // Rebuilds the notification on the background handler, even while it is already showing,
        // with ShowAlarmTask as the callback after posting.
        ShowAlarmTask task = new ShowAlarmTask(this, 1);
        HandlerDispatcher hd = HandlerDispatcher.getInstance();
        hd.postWithDelay(hd.getBackgroundHandler(), new AlarmNotificationTask(this, task), null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action != null) {
            switch (action) {
                case "idu.com.radio.radyoturk.service.radioplayerservice.action.stopAlarmContinuePlaying":
                case "idu.com.radio.radyoturk.service.radioplayerservice.action.snoozeAlarm":
                case "idu.com.radio.radyoturk.service.radioplayerservice.action.dismissAlarm":
                    // Each of the three alarm actions is forwarded unchanged to
                    // RadioPlayerService. A null action is ignored and any other action is only
                    // logged.
                    Service service = this.service;
                    Intent serviceIntent = new Intent(this.service.getApplicationContext(), RadioPlayerService.class);
                    serviceIntent.setAction(action);
                    RadioPlayerService.startServiceSafely(service, serviceIntent, true);
                    break;
                default:
                    android.util.Log.w("AlarmNotificationManage", "Unknown intent ignored. Action=" + action);
                    break;
            }
        }
    }

    public AlarmNotificationManager(Service service, AlarmEntity alarmInfo) {
        this.service = service;
        this.alarmInfo = alarmInfo;
        this.notificationManager = (NotificationManager) service.getSystemService("notification");
        String packageName = service.getPackageName();
        // All three use request code 1 but differ in action, so they are three separate
        // PendingIntents. FLAG_CANCEL_CURRENT replaces any left from an earlier manager, and
        // setPackage keeps the broadcasts inside this app.
        this.dismissIntent = PendingIntent.getBroadcast(service, 1, (new Intent("idu.com.radio.radyoturk.service.radioplayerservice.action.dismissAlarm")).setPackage(packageName), PendingIntent.FLAG_CANCEL_CURRENT);
        this.snoozeIntent = PendingIntent.getBroadcast(service, 1, (new Intent("idu.com.radio.radyoturk.service.radioplayerservice.action.snoozeAlarm")).setPackage(packageName), PendingIntent.FLAG_CANCEL_CURRENT);
        this.continueIntent = PendingIntent.getBroadcast(service, 1, (new Intent("idu.com.radio.radyoturk.service.radioplayerservice.action.stopAlarmContinuePlaying")).setPackage(packageName), PendingIntent.FLAG_CANCEL_CURRENT);
        if (this.notificationManager != null) {
            // Clears every notification the app posted before, before the alarm one is built.
            this.notificationManager.cancelAll();
        }
    }
}
