/*
 * Turns Firebase data messages into notifications and into changes to sync and server settings.
 * onMessageReceived requires the application's data store to exist with general consent given,
 * collects known keys case-insensitively into locals, and dispatches on TYPE. PREFERENCE and NDU
 * move the base URL or the last-sync time, while REMINDER, MESSAGE, APP, LIST and RATING go to the
 * show methods. Those methods gate on message text, app-start count, installed version or last
 * play time, then call setupNotification, which lazily creates the manager, the channel and one
 * shared builder.
 */
package idu.com.radio.radyoturk.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;

import androidx.core.app.NotificationCompat;

import app.common.LocaleHelper;
import app.common.ThemeHelper;
import app.db.LongUtils;
import app.db.Radio;
import app.radio.MiscUtils;

import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.SplashActivity;
import idu.com.radio.radyoturk.model.RadioQueries;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.google.firebase.messaging.RemoteMessage;

public class FCMService extends FirebaseMessagingService {

    /**
     * Both are created lazily by setupNotification and reused across messages. The builder is
     * shared mutable state, so each show method overwrites its title, text, style, intent and
     * large icon before building.
     */
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder = null;

    /**
     * Wrapping the base context through LocaleHelper makes getString calls here resolve resources
     * in the locale that LocaleHelper supplies.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any exception, such as a NumberFormatException from a non-numeric RADIOID, DAYS or ICON
        // value, lands in the empty catch at the end, so the whole message is dropped without a
        // notification.
        try {
            if (getApplication() == null) return;
            if (((MainApplication) getApplication()).getDataStore() == null) return;
            if (!((MainApplication) getApplication()).getDataStore().isGeneralConsentGiven())
                return;
            // Messages without a data payload are ignored.
            if (remoteMessage.getData().size() > 0) {
                // Missing keys keep these defaults: baseURL stays null, numbers stay 0 and other
                // strings stay empty, and the later checks treat these values as absent.
                String baseURL = null;
                String type = "";
                long radioId = 0L;
                String message = "";
                String subMessage = "";
                String appLink = "";
                String version = "";
                int appStarts = 0;
                int goBackDayCount = 0;
                int reminderMins = 0;
                int icon = 0;
                String listItem1 = "";
                String listItem2 = "";
                String listItem3 = "";
                String listItem4 = "";
                String listItem5 = "";
                String listItem6 = "";
                int ratingInterval = 0;
                Set<String> keys = remoteMessage.getData().keySet();
                // Keys match case-insensitively and unknown keys are ignored; if two keys differ
                // only in case, the one iterated last wins.
                for (String key : keys) {
                    if (key.equalsIgnoreCase("BASE_URL")) {
                        baseURL = remoteMessage.getData().get(key);
                    } else if (key.equalsIgnoreCase("TYPE")) {
                        type = remoteMessage.getData().get(key);
                    } else if (key.equalsIgnoreCase("RADIOID")) {
                        radioId = Long.parseLong(remoteMessage.getData().get(key));
                    } else if (key.equalsIgnoreCase("MESSAGE")) {
                        message = remoteMessage.getData().get(key);
                    } else if (key.equalsIgnoreCase("SUBMESSAGE")) {
                        subMessage = remoteMessage.getData().get(key);
                    } else if (key.equalsIgnoreCase("DAYS")) {
                        goBackDayCount = Integer.parseInt(remoteMessage.getData().get(key));
                    } else if (key.equalsIgnoreCase("MINUTES")) {
                        reminderMins = Integer.parseInt(remoteMessage.getData().get(key));
                    } else if (key.equalsIgnoreCase("APPLINK")) {
                        appLink = remoteMessage.getData().get(key);
                    } else if (key.equalsIgnoreCase("APPSTARTS")) {
                        appStarts = Integer.parseInt(remoteMessage.getData().get(key));
                    } else if (key.equalsIgnoreCase("APPVERSION")) {
                        version = remoteMessage.getData().get(key);
                    } else if (key.equalsIgnoreCase("LISTITEM1")) {
                        listItem1 = remoteMessage.getData().get(key);
                    } else if (key.equalsIgnoreCase("LISTITEM2")) {
                        listItem2 = remoteMessage.getData().get(key);
                    } else if (key.equalsIgnoreCase("LISTITEM3")) {
                        listItem3 = remoteMessage.getData().get(key);
                    } else if (key.equalsIgnoreCase("LISTITEM4")) {
                        listItem4 = remoteMessage.getData().get(key);
                    } else if (key.equalsIgnoreCase("LISTITEM5")) {
                        listItem5 = remoteMessage.getData().get(key);
                    } else if (key.equalsIgnoreCase("LISTITEM6")) {
                        listItem6 = remoteMessage.getData().get(key);
                    } else if (key.equalsIgnoreCase("ICON")) {
                        icon = Integer.parseInt(remoteMessage.getData().get(key));
                    } else if (key.equalsIgnoreCase("RATING_INTERVAL")) {
                        ratingInterval = Integer.parseInt(remoteMessage.getData().get(key));
                    }
                }

                if (type != null) {
                    if (type.equalsIgnoreCase("PREFERENCE")) {
                        if (baseURL != null) {
                            // The new URL goes into the manager's in-memory field and into the
                            // BaseUrl preference, so it takes effect now and survives a restart.
                            PreferencesManager manager = PreferencesManager.getInstance(getApplication());
                            manager.baseUrl = baseURL;
                            manager.getEditor().putString("BaseUrl", baseURL).apply();
                        }
                        // DAYS rewinds the last-sync time; for DAYS=3 it becomes now minus three
                        // days.
                        if (goBackDayCount > 0) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.DATE, goBackDayCount * (-1));
                            PreferencesManager.getInstance(getApplicationContext()).setLastSync(calendar.getTimeInMillis());
                        }
                    } else if (type.equalsIgnoreCase("REMINDER")) {
                        showReminderNotification(message, subMessage, radioId, reminderMins, appStarts, icon);
                    } else if (type.equalsIgnoreCase("MESSAGE")) {
                        showMessageNotification(message, subMessage, radioId, icon);
                    } else if (type.equalsIgnoreCase("APP")) {
                        showAppUpdateNotification(message, subMessage, appLink, appStarts, version, icon);
                    } else if (type.equalsIgnoreCase("NDU")) {
                        // NDU applies only when APPVERSION is absent or equals the installed
                        // app_version string, ignoring case; without a positive DAYS, the last
                        // sync is set two days back.
                        if ((version == null || version.isEmpty()) || (getString(R.string.app_version).equalsIgnoreCase(version))) {
                            Calendar calendar = Calendar.getInstance();
                            if (goBackDayCount > 0)
                                calendar.add(Calendar.DATE, goBackDayCount * (-1));
                            else
                                calendar.add(Calendar.DATE, -2);
                            PreferencesManager.getInstance(getApplicationContext()).setLastSync(calendar.getTimeInMillis());
                        }
                    } else if (type.equalsIgnoreCase("LIST")) {
                        // Empty list items are dropped before showing, and MINUTES acts as the
                        // required gap since the last play.
                        showListNotification(message, subMessage, buildItemList(listItem1, listItem2, listItem3, listItem4, listItem5, listItem6),
                                reminderMins, appStarts, icon);
                    } else if (type.equalsIgnoreCase("RATING")) {
                        List<String> itemList =
                                buildItemList(listItem1, listItem2, listItem3, listItem4, listItem5, listItem6);
                        // The list notification is shown only when RATING_INTERVAL equals the
                        // stored rating interval; a message without that key matches only a stored
                        // 0.
                        if (ratingInterval == PreferencesManager.getInstance(getApplicationContext()).getRatingInterval())
                            showListNotification(message, subMessage, itemList, reminderMins, appStarts, icon);
                    }
                }
            }

        } catch (Exception e) {}
    }

    /**
     * Keeps the non-null, non-empty items in order; for items "a", "", "b" followed by three
     * empties, the result is [a, b].
     */
    public final List<String> buildItemList(final String listItem1, final String listItem2, final String listItem3,
                                            final String listItem4, final String listItem5, final String listItem6) {
        final List<String> list = new ArrayList<>();
        if (listItem1 != null && !listItem1.isEmpty())
            list.add(listItem1);
        if (listItem2 != null && !listItem2.isEmpty())
            list.add(listItem2);
        if (listItem3 != null && !listItem3.isEmpty())
            list.add(listItem3);
        if (listItem4 != null && !listItem4.isEmpty())
            list.add(listItem4);
        if (listItem5 != null && !listItem5.isEmpty())
            list.add(listItem5);
        if (listItem6 != null && !listItem6.isEmpty())
            list.add(listItem6);
        return list;
    }

    public final PendingIntent createContentIntent(long radioId) {
        final long rId = LongUtils.orDefault(radioId, 0L);

        Intent notificationIntent = new Intent(this, SplashActivity.class);
        // A non-zero id asks the launched SplashActivity to pick that radio, while 0 opens the app
        // without a choice.
        if (rId != 0L) {
            notificationIntent.putExtra("AUTOCHOOSERADIO", true);
            notificationIntent.putExtra("AUTOCHOOSERADIOID", rId);
        }
        notificationIntent.setAction("idu.com.radio.radyoturk.service.radioplayerservice.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the PendingIntent of any earlier
        // notification from this method, because these intents differ only in extras, so only the
        // latest tap target stays valid.
        return PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @SuppressWarnings("ConstantConditions")
    public final Bitmap createIconBitmap(int s) {
        Integer color = null;
        int resource = R.drawable.ic_play_circle_filled_red;
        if (s == 1) {
            color = Color.RED;
            resource = R.drawable.ic_logo;
        } else if (s == 2) {
            color = Color.RED;
            resource = R.drawable.ic_round_trending_up_24px;
        }
        Bitmap notificationIcon = null;
        try {
            notificationIcon = MiscUtils.toTintedBitmap(MiscUtils.getDrawable(this, resource), color);
        } catch (Exception e) {
            notificationIcon = MiscUtils.toBitmap(MiscUtils.getDrawable(this, R.drawable.ic_play_circle_filled_red));
        }
        return notificationIcon;
    }

    public final void setupNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }

        // The channel is created only when it is missing, so where it already exists, its
        // importance, vibration and sound stay as first created or as the user changed them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean createNewChannel = false;
            NotificationChannel existingChannel = notificationManager.getNotificationChannel("idu.com.radio.radyoturk.NOTIFICATION_CHANNEL_FCM");
            if (existingChannel == null)
                createNewChannel = true;
            if (createNewChannel) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel("idu.com.radio.radyoturk.NOTIFICATION_CHANNEL_FCM",
                        getString(R.string.notification_channel_cloud_notifications), importance);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{0});
                channel.enableLights(false);
                channel.setSound(null, null);
                channel.setDescription(getString(R.string.notification_channel_cloud_notifications_description));
                notificationManager.createNotificationChannel(channel);
            }
        }

        // Built once; later calls reuse it, and the show methods set only the per-message fields.
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(this, "idu.com.radio.radyoturk.NOTIFICATION_CHANNEL_FCM");
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            // High priority
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notificationBuilder.setOnlyAlertOnce(true);
            Integer color = null;
            try {
                // If the theme attribute cannot be resolved, the exception is ignored and no
                // accent color is set.
                color = ThemeHelper.resolveThemeColor(getApplicationContext(), R.attr.themeColorAccentDark);
            } catch (Exception e) {
            }
            if (color != null)
                notificationBuilder.setColor(color);
        }
    }

    /**
     * Returns early on a blank message or package name, or when the stored app-start counter is
     * below APPSTARTS; for example, APPSTARTS=5 with a counter of 3 shows nothing.
     */
    public final void showAppUpdateNotification(String message, String subMessage, String packageName, int appStarts, String appVersion, int s) {
        if (message == null || message.trim().isEmpty()) return;
        if (packageName == null || packageName.trim().isEmpty()) return;
        if (PreferencesManager.getInstance(getApplicationContext()).getAppStartsCounter() < appStarts) return;
        // Shown only when no target version is given or it equals the installed app_version;
        // tapping it opens the market details page for the package.
        if ((appVersion == null || appVersion.isEmpty()) || (getString(R.string.app_version).equalsIgnoreCase(appVersion))) {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, marketIntent, 0);
            showNotification(message, subMessage, s, contentIntent);
        }
    }

    public final void showNotification(String message, String subMessage, int s,
                                       PendingIntent contentIntent) {
        // setupNotification must run first, because it creates the manager and builder used below.
        setupNotification();
        NotificationCompat.Builder builder = notificationBuilder;
        builder.setContentTitle(message);
        builder.setContentIntent(contentIntent);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setContentText(subMessage);
        // BigTextStyle lets a long sub-message expand beyond the single collapsed line.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(subMessage);
        builder.setStyle(bigTextStyle);
        notificationBuilder.setLargeIcon(createIconBitmap(s));
        // The fixed id 555 replaces any notification this service showed before.
        notificationManager.notify(555, notificationBuilder.build());
    }

    public final void showListNotification(String message, String subMessage, List<String> itemList, int timeSpanInMins, int appStarts, int s) {
        if (message == null || message.trim().isEmpty()) return;
        if (itemList == null || itemList.size() == 0) return;
        // Uses the same app-start gate as the update notification.
        if (PreferencesManager.getInstance(getApplicationContext()).getAppStartsCounter() < appStarts)
            return;
        boolean show = true;

        // Show only if a radio was played before, but not within the last timeSpanInMins minutes
        if (timeSpanInMins > 0) {
            long lastPlayed = RadioQueries.getLastPlayedAt(getApplication());
            if (lastPlayed > 0L) {
                Calendar lastPlayTime = Calendar.getInstance();
                lastPlayTime.setTimeInMillis(lastPlayed);
                // For example, last played at 10:00 with MINUTES=60 shows nothing before 11:00,
                // and at exactly 11:00 it is still hidden because after() must be strictly later.
                lastPlayTime.add(Calendar.MINUTE, timeSpanInMins);
                if (!Calendar.getInstance().getTime().after(lastPlayTime.getTime())) {
                    show = false;
                }
            } else {
                show = false;
            }
        }

        if (!show) return;
        // Id 0 means that tapping opens the app without auto-choosing a radio.
        PendingIntent contentIntent = createContentIntent(0L);
        setupNotification();
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        Iterator<String> it = itemList.iterator();
        if (itemList.size() > 0) {
            while (it.hasNext()) {
                String next = it.next();
                // Null entries are skipped; each remaining item becomes one line of the expanded
                // inbox view.
                if (next != null) {
                    CharSequence msg = next;
                    inboxStyle.addLine(msg);
                }
            }
        }

        NotificationCompat.Builder builder = notificationBuilder;
        builder.setContentTitle(message);
        builder.setContentText(subMessage);
        builder.setContentIntent(contentIntent);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setStyle(inboxStyle);

        notificationBuilder.setLargeIcon(createIconBitmap(s));
        notificationManager.notify(555, notificationBuilder.build());

    }

    public final void showMessageNotification(String message, String subMessage,
                                              long radioId, int s) {
        if (message == null || message.trim().isEmpty()) return;
        Radio radio = null;
        // Only a positive id that resolves to a visible radio sets radio; missing or hidden radios
        // leave it null.
        if (radioId > 0L) {
            Radio r = RadioQueries.getRadioById(getApplication(), radioId);
            if (r != null) {
                if (r.visible)
                    radio = r;
            }
        }

        if (radio != null) {
            String replacement = radio.name;
            // Every [RADIO] placeholder in both texts is replaced by the radio's name.
            if (message.contains("[RADIO]"))
                message = message.replace("[RADIO]", replacement);
            if (subMessage.contains("[RADIO]"))
                subMessage = subMessage.replace("[RADIO]", replacement);
        }

        // Shown when a visible radio was found or no radio id was given; a positive id for a
        // missing or hidden radio, or a negative id, suppresses the message.
        if (radio != null || radioId == 0L)
            showNotification(message, subMessage, s, createContentIntent(radioId));
    }

    public final void showReminderNotification(String message, String subMessage,
                                               long radioId, int timeSpanInMins, int appStarts, int s) {
        if (message == null || message.trim().isEmpty()) {
            return;
        }

        // Gated like the list notification: the app must have started often enough and, for
        // positive MINUTES, the last play must be at least that long ago.
        if (PreferencesManager.getInstance(getApplicationContext()).getAppStartsCounter() < appStarts)
            return;
        boolean show = true;
        if (timeSpanInMins > 0) {
            long lastPlayed = RadioQueries.getLastPlayedAt(getApplication());
            if (lastPlayed > 0L) {
                Calendar lastPlayTime = Calendar.getInstance();
                lastPlayTime.setTimeInMillis(lastPlayed);
                lastPlayTime.add(Calendar.MINUTE, timeSpanInMins);
                if (!Calendar.getInstance().getTime().after(lastPlayTime.getTime())) {
                    show = false;
                }
            } else {
                show = false;
            }
        }

        if (!show) return;
        Radio radio = null;
        if (radioId > 0L) {
            Radio r = RadioQueries.getRadioById(getApplication(), radioId);
            if (r != null) {
                if (r.visible)
                    radio = r;
            }
        }

        // Fallback when the given radio is unusable: favourites first, and recent radios only when
        // there are no favourites.
        if (radio == null) {
            List<Radio> recentRadios = RadioQueries.getFavouriteRadios(getApplication());
            if (((ArrayList<Radio>) recentRadios).size() == 0)
                recentRadios = RadioQueries.getRecentRadios(getApplication());
            if (recentRadios.size() > 0) {
                // Picks the visible radio with the latest lastPlayedAt, treating null as 0. For
                // example, visible A at 100 and B at 200 gives B, a hidden C at 300 is skipped,
                // and ties keep the earlier radio.
                for (Radio r : recentRadios) {
                    if (radio == null) {
                        if (r.visible)
                            radio = r;
                    } else {
                        long radioLastPlayedAt = radio.lastPlayedAt != null ? radio.lastPlayedAt : 0L;
                        long recentRadioLastPlayedAt = r.lastPlayedAt != null ? r.lastPlayedAt : 0L;
                        if (radioLastPlayedAt < recentRadioLastPlayedAt) {
                            if (r.visible)
                                radio = r;
                        }
                    }
                }
            }
        }


        // With no radio at all, the reminder is dropped; otherwise the placeholders are filled in
        // copies, and tapping auto-chooses that radio's id.
        if (radio != null) {
            String replacement = radio.name;
            String m = message, sm = subMessage;
            if (m.contains("[RADIO]"))
                m = m.replace("[RADIO]", replacement);
            if (sm.contains("[RADIO]"))
                sm = sm.replace("[RADIO]", replacement);
            showNotification(m, sm, s, createContentIntent(radio.id));
        }
    }
}
