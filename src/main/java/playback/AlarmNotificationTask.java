/*
 * Builds or refreshes the alarm notification for an AlarmNotificationManager and posts it as
 * notification 414. The first run creates the channel on API 26 and later, then builds the builder
 * with the tap and full-screen intent to AlarmInstanceActivity, three action buttons and a tinted
 * large icon, and stores it in the manager. Every run then sets the title and the current time,
 * promotes the service to foreground if foregroundStarted is false, notifies, and finally runs the
 * callback.
 */
package playback;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import app.common.ThemeHelper;
import app.db.AlarmEntity;
import app.radio.MiscUtils;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmInstanceActivity;
import idu.com.radio.radyoturk.service.RadioPlayerService;

import java.util.Calendar;



public class AlarmNotificationTask implements Runnable {
    public final AlarmNotificationManager manager;
    public final Runnable callback;

    public AlarmNotificationTask(AlarmNotificationManager manager, Runnable callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (this) {
            // The builder is built only once per manager; later runs go straight to updating the
            // title and text.
            if (this.manager.notificationBuilder == null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AlarmNotificationManager.createAlarmChannel(this.manager);
                }

                // Opens the alarm screen when the notification is tapped.
                AlarmNotificationManager manager = this.manager;
                Service service = manager.service;
                AlarmEntity alarmInfo = manager.alarmInfo;
                Intent intent = new Intent(service, AlarmInstanceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("alarmId", alarmInfo.entityId);
                // The alarm id travels as the alarmId extra. FLAG_UPDATE_CURRENT rewrites the
                // extras of an existing matching PendingIntent.
                PendingIntent contentIntent = PendingIntent.getActivity(manager.service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Any failure to resolve the theme accent leaves color null, and red is used
                // instead.
                Integer color = null;
                try {
                    color = ThemeHelper.resolveThemeColor(this.manager.service.getApplicationContext(), R.attr.themeColorAccentDark);
                } catch (Exception e) {
                }

                if (color == null) {
                    color = Color.RED;
                }
                manager = this.manager;
                manager.notificationBuilder = new androidx.core.app.NotificationCompat.Builder(manager.service, "idu.com.radio.radyoturk.ALARM_CHANNEL_ID");

                manager = this.manager;
                androidx.core.app.NotificationCompat.Builder builder = manager.notificationBuilder;
                // Swiping the notification away sends the same broadcast as the dismiss button.
                builder.setDeleteIntent(manager.dismissIntent);
                builder.setColor(color);
                builder.setSmallIcon(R.drawable.ic_notification);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                // setOnlyAlertOnce stops the repeated notify calls from refreshes from alerting
                // again. Ongoing with no auto-cancel keeps the notification up until it is
                // dismissed.
                builder.setOnlyAlertOnce(true);
                builder.setOngoing(true);
                builder.setAutoCancel(false);
                builder.setWhen(0L);
                builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
                builder.setCategory("alarm");
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setContentIntent(contentIntent);
                // The same activity intent also serves as the full-screen intent, alongside high
                // priority.
                builder.setFullScreenIntent(contentIntent, true);
                int dismissIcon = android.R.drawable.ic_menu_close_clear_cancel;
                int snoozeIcon = android.R.drawable.ic_lock_idle_alarm;
                int continueIcon = android.R.drawable.ic_media_play;
                // Platform icons are the fallback; on API 21 and later the app's rounded drawables
                // replace them.
                if (Build.VERSION.SDK_INT >= 21) {
                    dismissIcon = R.drawable.ic_round_alarm_off_24px;
                    snoozeIcon = R.drawable.ic_round_snooze_24px;
                    continueIcon = R.drawable.ic_round_play_circle_outline_24px;
                }

                manager = this.manager;
                // Buttons are added in the order dismiss, snooze, continue. Each fires the
                // matching broadcast that AlarmNotificationManager.onReceive forwards to the
                // player service.
                manager.notificationBuilder.addAction(dismissIcon, manager.service.getResources().getString(R.string.alarm_notification_action_dismiss), this.manager.dismissIntent);
                manager = this.manager;
                manager.notificationBuilder.addAction(snoozeIcon, manager.service.getResources().getString(R.string.alarm_notification_action_snooze), this.manager.snoozeIntent);
                manager = this.manager;
                manager.notificationBuilder.addAction(continueIcon, manager.service.getResources().getString(R.string.alarm_notification_action_continue_playing), this.manager.continueIntent);

                // If the large icon is missing or fails, it is left out and the notification is
                // still built.
                try {
                    Bitmap largeIcon = MiscUtils.toTintedBitmap(MiscUtils.getDrawable(this.manager.service, R.drawable.ic_round_alarm_24px), color);
                    if (largeIcon != null) {
                        this.manager.notificationBuilder.setLargeIcon(largeIcon);
                    }
                } catch (Exception e) {
                }
            }

            AlarmEntity alarmInfo = this.manager.alarmInfo;
            if (alarmInfo != null) {
                String label = alarmInfo.label;
                // A null, blank or whitespace-only label falls back to the default alarm title;
                // otherwise the trimmed label is used. When alarmInfo is null, the title and text
                // keep whatever the builder already held.
                String alarmTitle = label != null && !label.trim().isEmpty()
                        ? this.manager.alarmInfo.label.trim()
                        : this.manager.service.getResources().getString(R.string.alarm_notification_title);

                // The content text is the time at which this run happened, so each refresh shows a
                // new moment.
                String notificationSubText = app.util.CalendarTimeUtil.formatTime(Calendar.getInstance());
                this.manager.notificationBuilder.setContentTitle(alarmTitle);
                this.manager.notificationBuilder.setContentText(notificationSubText);
            }

            Notification notification = this.manager.notificationBuilder.build();
            // Only the first build goes through startForeground. The service is first started as a
            // foreground service, and startForeground must follow for that start to be accepted.
            // Later runs only notify id 414.
            if (!this.manager.foregroundStarted) {
                Intent intent = new Intent(this.manager.service.getApplicationContext(), RadioPlayerService.class);
                androidx.core.content.ContextCompat.startForegroundService(this.manager.service.getApplicationContext(), intent);
                this.manager.service.startForeground(414, notification);
                this.manager.foregroundStarted = true;
            }

            // This is the same id 414 that AlarmNotificationManager.dismiss cancels.
            this.manager.notificationManager.notify(414, notification);
            Runnable callback = this.callback;
            // The callback runs on this thread after the notification is posted. When the task
            // comes from refresh(), the callback is ShowAlarmTask.
            if (callback != null) {
                callback.run();
            }
        }
    }
}
