/*
 * Posts a notification that opens BillingActivity, taking string resource ids for its title and
 * body. On Android O and later it first creates the high-importance pro-info channel unless that
 * channel already exists. The notification then uses the same channel id and a big-text style, so
 * the whole message shows when expanded. Its large icon is a tinted bitmap, or the untinted logo
 * if building that bitmap throws. A fixed id means each call replaces the previous notification
 * instead of adding another.
 */
package app.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import app.radio.MiscUtils;

import idu.com.radio.radyoturk.AdHelper.BillingActivity;
import idu.com.radio.radyoturk.R;

public class NotificationHelper {

    public static void showProNotification(Context context, Integer title, Integer message) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O requires a Notification Channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Create the shared notification channel for Pro Upgrades info notifications
            String channelId = "idu.com.radio.radyoturk.NOTIFICATION_CHANNEL_PRO_INFO";
            // A channel is created only when none exists. Channel settings below therefore apply
            // only where the channel is new; existing installs keep the settings the channel was
            // created with.
            NotificationChannel mChannel = mNotificationManager.getNotificationChannel(channelId);
            if (mChannel == null) {

                String channelName = context.getString(R.string.notification_channel_pro_info);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                mChannel = new NotificationChannel(channelId, channelName, importance);
                mChannel.enableVibration(true);
                // The pattern holds only a zero delay and no vibration segment. Together with the
                // null sound and disabled lights, the channel is configured without sound or
                // lights despite its high importance.
                mChannel.setVibrationPattern(new long[]{0});
                mChannel.enableLights(false);
                mChannel.setSound(null, null);
                String channel_description = context.getString(R.string.notification_channel_pro_info_description);
                mChannel.setDescription(channel_description);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        // This id must match the channel created above; NotificationCompat ignores the channel id
        // below Android O.
        androidx.core.app.NotificationCompat.Builder mBuilder =
                new androidx.core.app.NotificationCompat.Builder(context, "idu.com.radio.radyoturk.NOTIFICATION_CHANNEL_PRO_INFO");

        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // Reposting under the same id updates the notification without alerting again.
        mBuilder.setOnlyAlertOnce(true);

        CharSequence contentTitle = context.getText(title);
        CharSequence contentText = context.getText(message);

        mBuilder.setContentTitle(contentTitle);

        Intent notificationIntent = new Intent(context, BillingActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same
        // intent and replaces it.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        mBuilder.setContentIntent(contentIntent);
        mBuilder.setOngoing(false);
        mBuilder.setAutoCancel(true);

        mBuilder.setContentText(contentText);

        androidx.core.app.NotificationCompat.BigTextStyle bigTextStyle = new androidx.core.app.NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(contentText);
        mBuilder.setStyle(bigTextStyle);

        Bitmap image;
        Integer largeIcon = R.drawable.ic_round_account_circle_24px;
        // Tint colour in ARGB form passed to toTintedBitmap.
        Integer largeIconTintColor = 0xFFFF0000;
        try {
            if (largeIconTintColor == null) {
                image = MiscUtils.toBitmap(MiscUtils.getDrawable(context, largeIcon));
            } else {
                image = MiscUtils.toTintedBitmap(MiscUtils.getDrawable(context, largeIcon), largeIconTintColor);
            }
        } catch (Exception e) {
            // If building the tinted bitmap throws, the app logo drawable is used untinted.
            image = MiscUtils.toBitmap(MiscUtils.getDrawable(context, R.drawable.ic_logo));
        }
        mBuilder.setLargeIcon(image);
        Notification n = mBuilder.build();

        // Fixed id, so a new notification replaces the one already shown.
        int notificationId = 648;
        mNotificationManager.notify(notificationId, n);
    }
}
