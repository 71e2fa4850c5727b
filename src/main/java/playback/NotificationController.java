/*
 * Builds the single playback notification and posts it under id 111, moving RadioPlayerService in
 * and out of the foreground with it. The constructor prepares the channel, one shared builder and
 * six broadcast PendingIntents for the buttons. connectSession() binds a MediaControllerCompat to
 * the service's session token. Its callback turns metadata and state changes into
 * NotificationUpdateTask runs on the background handler. Those tasks and dismiss() rewrite the
 * shared builder while holding its lock. The last-seen fields let those tasks skip stale or
 * too-frequent updates, and running gates the callbacks, show() and late updates.
 */
package playback;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import app.callbacks.ShowCompleteTask;
import app.common.HandlerDispatcher;
import app.radio.MiscUtils;
import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.SplashActivity;
import idu.com.radio.radyoturk.service.RadioNotificationActionReceiver;
import idu.com.radio.radyoturk.service.RadioPlayerService;

public class NotificationController implements AlarmNotificationController {
    /**
     * This id is the channel created on API 26 and later, and it is also given to the builder. The
     * existing channel is looked up only by this id, so a different id leads to a new channel.
     */
    public static final String
                RADYO_CHANNEL_ID = "idu.com.radio.radyoturk.RADYO_CHANNEL_ID";

    /**
     * It is unregistered in dismiss(). The PendingIntents below name its class explicitly, so
     * button taps are delivered to a receiver of that class.
     */
    public final RadioNotificationActionReceiver actionReceiver;

    /**
     * True after startForeground() until the next stopForeground(). postNotification() reads it so
     * that it enters the foreground only once instead of on every post.
     */
    public boolean isForeground = false;
    public final NotificationManager notificationManager;
    /**
     * One builder is reused for every post. Fields set by an earlier update, such as the large
     * icon, style or when, stay until something overwrites them.
     */
    public final androidx.core.app.NotificationCompat.Builder builder;

    public final RadioPlayerService service;
    public final int pendingIntentFlags;
    /**
     * The fallback large icon. It is null in backup mode.
     */
    public final Bitmap defaultArt;

    public final PendingIntent
            playIntent,
            pauseIntent,
            stopIntent,
            prevIntent,
            nextIntent,
            closeIntent;

    /**
     * Null until connectSession() finds a session token, and set back to null when the token goes
     * away.
     */
    public MediaControllerCompat mediaController;

    public final boolean backupMode;
    public final boolean supportsMediaStyle;

    public NotificationController(RadioPlayerService _service) {
        // Setup fields
        service = _service;

        Application applicationContext = service.getApplication();

        boolean lowRam = MainApplication.lowRamDevice;

        // Backup mode means the application object is not MainApplication. In that mode no default
        // artwork is loaded and refresh() shows the backup-mode message.
        backupMode = !(applicationContext instanceof MainApplication);

        defaultArt = backupMode ? null : ((MainApplication) service.getApplication()).getDefaultArtwork();

        // Media style is left out only on these API levels when the device check matches
        int API_SDK = Build.VERSION.SDK_INT;
        boolean shouldCreateWithSupportMode = API_SDK != Build.VERSION_CODES.LOLLIPOP_MR1
                && API_SDK != Build.VERSION_CODES.LOLLIPOP
                && API_SDK != Build.VERSION_CODES.O
                && API_SDK != Build.VERSION_CODES.O_MR1;

        supportsMediaStyle = shouldCreateWithSupportMode || !MiscUtils.isHuawei();

        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes any notification this app left posted before the first post.
        notificationManager.cancelAll();

        // Below API 21 a matching existing PendingIntent is cancelled and replaced. From API 21
        // on, the existing one is kept and its extras are updated.
        pendingIntentFlags = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                ? PendingIntent.FLAG_CANCEL_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;

        actionReceiver = new RadioNotificationActionReceiver();

        // All six intents share one request code and target the same receiver class, so only the
        // action string tells them apart. Intent matching compares actions, so each one remains a
        // separate PendingIntent.
        playIntent = PendingIntent.getBroadcast(service.getApplicationContext(), 4711,
                new Intent("idu.com.radio.radyoturk.service.radioplayerservice.action.play").setClass(service.getApplicationContext(), RadioNotificationActionReceiver.class), pendingIntentFlags);
        pauseIntent = PendingIntent.getBroadcast(service.getApplicationContext(), 4711,
                new Intent("idu.com.radio.radyoturk.service.radioplayerservice.action.pause").setClass(service.getApplicationContext(), RadioNotificationActionReceiver.class), pendingIntentFlags);
        stopIntent = PendingIntent.getBroadcast(service.getApplicationContext(), 4711,
                new Intent("idu.com.radio.radyoturk.service.radioplayerservice.action.stop").setClass(service.getApplicationContext(), RadioNotificationActionReceiver.class), pendingIntentFlags);

        prevIntent = PendingIntent.getBroadcast(service.getApplicationContext(), 4711,
                new Intent("idu.com.radio.radyoturk.service.radioplayerservice.action.prev").setClass(service.getApplicationContext(), RadioNotificationActionReceiver.class), pendingIntentFlags);

        nextIntent = PendingIntent.getBroadcast(service.getApplicationContext(), 4711,
                new Intent("idu.com.radio.radyoturk.service.radioplayerservice.action.next").setClass(service.getApplicationContext(), RadioNotificationActionReceiver.class), pendingIntentFlags);

        closeIntent = PendingIntent.getBroadcast(service.getApplicationContext(), 4711,
                new Intent("idu.com.radio.radyoturk.service.radioplayerservice.action.close").setClass(service.getApplicationContext(), RadioNotificationActionReceiver.class), pendingIntentFlags);

        // Notification channels exist only from API 26. The failed lookup or delete of the older
        // channel is ignored, so it cannot stop the current channel from being created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            try {
                // Delete old music channel
                if (notificationManager.getNotificationChannel("idu.com.radio.radyoturk.MUSIC_CHANNEL_ID") != null)
                    notificationManager.deleteNotificationChannel("idu.com.radio.radyoturk.MUSIC_CHANNEL_ID");

            } catch (Exception e) {
                // ignore
            }

            // The channel is created only once. Later runs find it and leave its settings,
            // including any the user changed, as they are.
            if (notificationManager.getNotificationChannel(RADYO_CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(RADYO_CHANNEL_ID, service.getString(R.string.notification_channel),
                        NotificationManager.IMPORTANCE_DEFAULT);

                channel.enableVibration(true);
                // The vibration pattern holds a single zero-length entry. Lights and sound are
                // switched off below.
                channel.setVibrationPattern(new long[]{0x0});

                channel.enableLights(false);
                channel.setSound(null, null);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setShowBadge(true);

                channel.setDescription(service.getString(R.string.notification_channel_description));
                notificationManager.createNotificationChannel(channel);
            }
        }

        // Read the primary color from the application theme
        int primaryColor = Color.TRANSPARENT;
        String me = service.getPackageName();

        Context ta = null;
        try {
            // A package context of the app itself is given the application theme before
            // colorPrimary is read. If the theme lacks the attribute the color is dark gray; if
            // the package lookup fails it stays transparent.
            ta = service.createPackageContext(me, 0);
            ta.setTheme(service.getPackageManager().getApplicationInfo(me, 0).theme);
            TypedArray attributes = ta.getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimary});
            primaryColor = attributes.getColor(0, Color.DKGRAY);
            attributes.recycle();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        builder = new androidx.core.app.NotificationCompat.Builder(service, RADYO_CHANNEL_ID);
        // The delete intent sends the close action when the user swipes the notification away.
        // setOnlyAlertOnce keeps repeated updates from alerting again.
        builder.setDeleteIntent(closeIntent);
        builder.setColor(primaryColor);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setOnlyAlertOnce(true);

        // Set notification content intent to open the app if user touches the notification.
        Intent intent = new Intent(service.getApplicationContext(), SplashActivity.class);
        intent.putExtra("AUTOCHOOSERADIO", true);
        intent.setAction("idu.com.radio.radyoturk.service.radioplayerservice.action.main");
        // With SINGLE_TOP, a splash activity already on top is reused instead of stacking a second
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setContentIntent(PendingIntent.getActivity(service.getApplicationContext(), 0, intent, pendingIntentFlags));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPriority(3);
        }
    }

    /**
     * Each callback pairs the changed value with the controller's current value of the other kind,
     * so every queued update carries both metadata and state. Nothing is queued while running is
     * false.
     */
    public final MediaControllerCompat.Callback callback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (running) {
                updateMetadataAndState(metadata, mediaController.getPlaybackState(), null);
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if (running) {
                updateMetadataAndState(mediaController.getMetadata(), state, null);
            }
        }

        @Override
        public void onSessionDestroyed() {
            // Rebinds if the service now reports a different token. Failures are ignored so the
            // callback does not throw.
            try {
                connectSession();
            } catch (Exception ignored) {

            }
        }
    };

    /**
     * These are the last posted media id, metadata timestamp, playback state and post time.
     * NotificationUpdateTask posts only when the timestamp grows or the state changes, and spaces
     * unforced posts by the throttle.
     */
    public String lastMediaId = "";
    public long lastTimestamp = 0L;
    public int lastPlaybackState = 0;
    public long lastUpdateTime = 0L;

    /**
     * dismiss() clears this flag. While it is false, show() acts, callbacks do nothing, and queued
     * updates without an onComplete are dropped.
     */
    public boolean running = false;

    @Override
    public void show() {
        // The first update carries a ShowCompleteTask as onComplete, which lets it post even
        // though running is still false. If neither the timestamp nor the state differs from the
        // last-seen values, nothing posts and onComplete does not run.
        if (!running) {

            if (mediaController == null)
                connectSession();

            if (mediaController != null) {
                updateMetadataAndState(mediaController.getMetadata(),
                        mediaController.getPlaybackState(), new ShowCompleteTask(this, 3));
            }
        }
    }

    /**
     * Puts the notification up in the foreground. Before the session exists it shows the loading
     * text and follows the session once the service connects it; after that, as show().
     */
    public void showForeground() {
        // Binding comes first so that show() below can use the controller.
        connectSession();
        if (mediaController == null) {
            // With no session yet, a forced-foreground placeholder is posted so the service enters
            // the foreground at once. The ShowCompleteTask then runs directly, without a metadata
            // update.
            refresh();
            new ShowCompleteTask(this, 3).run();
        }
        // With a controller this queues the usual first update; without one it only tries the
        // binding again.
        show();
    }

    @Override
    public void dismiss() {
        if (running) {
            // Running path: stop listening, post a final notification with only a play action, and
            // leave the foreground. Then cancel the notification and unregister the receiver.
            running = false;

            if (mediaController != null)
                mediaController.unregisterCallback(callback);

            try {
                if (builder != null) {
                    synchronized (builder) {

                        // With paused set and no previous or next, only the play action is added,
                        // so compact view gets the index array {0}.
                        int[] actions = buildActions(builder, true, false, false, false);

                        if (supportsMediaStyle) {
                            androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
                            style.setMediaSession(sessionToken);
                            style.setShowActionsInCompactView(actions);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                style.setShowCancelButton(true);
                            }
                            style.setCancelButtonIntent(closeIntent);
                            builder.setStyle(style);
                        }

                        builder.setContentText(service.getString(R.string.playbackstate_paused));
                        // Passing false for forceForeground calls stopForeground(false). That ends
                        // the foreground state but leaves the notification posted until the cancel
                        // below.
                        postNotification(builder.build(), false, false);
                    }
                }

                // remove existing notification
                notificationManager.cancel(111);
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. That exception is swallowed, and because this is the last call in
                // the block, nothing after it is skipped.
                service.unregisterReceiver(actionReceiver);
            } catch (IllegalArgumentException ignored) {

            }

            // Ends the foreground state and removes its notification.
            service.stopForeground(true);
            isForeground = false;
        } else {
            // Not-running path: clear the notification and the foreground state, ignoring any
            // exception.
            try {
                notificationManager.cancel(111);

                if (isForeground) {
                    service.stopForeground(true);
                    isForeground = false;
                }
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void refresh() {
        // While running, the builder's current content is posted again. Otherwise the builder is
        // first filled with the app name and a loading or backup-mode subtitle. Both force flags
        // are true, so every call reaches startForegroundService() and startForeground().
        Notification rawNotification = null;

        if (running)
            rawNotification = builder.build();

        if (rawNotification == null) {
            int resSubtitle = backupMode ? R.string.app_in_backup_mode_message : R.string.playbackstate_loading;

            builder.setContentTitle(service.getString(R.string.app_name));
            builder.setContentText(service.getString(resSubtitle));
            rawNotification = builder.build();
        }

        postNotification(rawNotification, true, true);
    }

    // Adds the notification actions and returns the indices of the actions shown in compact view
    public final int[] buildActions(androidx.core.app.NotificationCompat.Builder builder, boolean isPaused, boolean continuable, boolean hasPrev, boolean hasNext) {
        // With a null builder nothing is added and only the count is worked out. Example: prev and
        // next both true give prev, play/pause, next and return {0, 1, 2}; both false return {0}.
        // The result never exceeds three indices, the most MediaStyle shows in compact view.
        int numActions = 0;

        if (builder != null)
            builder.clearActions();

        int iconPlayStop, iconSkipPrev, iconSkipNext;
        // From API 21 on, the app's rounded drawables are used; older versions use the platform
        // media icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconPlayStop = isPaused ? R.drawable.ic_round_play_arrow_48px : R.drawable.ic_round_pause_48px;
            iconSkipPrev = R.drawable.ic_round_skip_previous_36px;
            iconSkipNext = R.drawable.ic_round_skip_next_36px;
        } else {
            iconPlayStop = isPaused ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause;
            iconSkipPrev = android.R.drawable.ic_media_previous;
            iconSkipNext = android.R.drawable.ic_media_next;
        }

        String playText;
        String prevText = service.getString(R.string.action_previous);
        String nextText = service.getString(R.string.action_next);

        int playAction = iconPlayStop;
        PendingIntent intentPlayStop = null;
        // Paused shows the play action. Otherwise the pause label is shown, and the intent is
        // pause for continuable sources and stop for the rest.
        if (isPaused) {
            playText = service.getString(R.string.action_play);
            intentPlayStop = playIntent;
        } else {
            playText = service.getString(R.string.action_pause);
            intentPlayStop = continuable ? pauseIntent : stopIntent;
        }

        if (hasPrev) {
            if (builder != null)
                builder.addAction(iconSkipPrev, prevText, prevIntent);
            numActions++;
        }

        if (builder != null) {
            androidx.core.app.NotificationCompat.Action action = new androidx.core.app.NotificationCompat.Action(playAction, playText, intentPlayStop);
            builder.addAction(action);
        }
        numActions++;

        if (hasNext) {
            if (builder != null)
                builder.addAction(iconSkipNext, nextText, nextIntent);
            numActions++;
        }

        // The indices run from 0 in the order the actions were added, so compact view shows every
        // added action.
        int[] actionSeq = new int[numActions];
        for (int i = 0; i < actionSeq.length; i++)
            actionSeq[i] = i;

        return actionSeq;
    }

    /**
     * Always unforced, so this path is subject to the 200 ms throttle in NotificationUpdateTask.
     */
    public final void updateMetadataAndState(final MediaMetadataCompat metadata, final PlaybackStateCompat playbackState, final Runnable onComplete) {
        HandlerDispatcher.getInstance().postWithDelay(
                HandlerDispatcher.getInstance().getBackgroundHandler(),
                new NotificationUpdateTask(NotificationController.this, metadata, playbackState, false, onComplete),
                null);
    }

    /**
     * The minimum gap between unforced posts. Example: if the last post was at 1000 ms and a new
     * one comes at 1150 ms, it is deferred by 200 − 150 = 50 ms.
     */
    static final long NOTIFICATION_UPDATE_THROTTLE_MS = 200;

    /**
     * The token the current controller was built from. MediaStyle links the notification to this
     * session, and connectSession() compares it with the service's token.
     */
    public MediaSessionCompat.Token sessionToken;

    public final void postNotification(Notification rawNotification, boolean forceForeground,
                                  boolean forceForegroundService) {
        // The id 111 is the same one startForeground() uses below, so the foreground notification
        // and the posted notification are the same one.
        notificationManager.notify(111, rawNotification);

        if (forceForeground) {
            // The foreground is entered once and then skipped while isForeground holds, unless
            // forceForegroundService asks for it again. startForegroundService() on the service's
            // own class comes before startForeground().
            if (!isForeground || forceForegroundService) {
                Intent intent = new Intent(service.getApplicationContext(), RadioPlayerService.class);

                androidx.core.content.ContextCompat.startForegroundService(service.getApplicationContext(), intent);

                service.startForeground(111, rawNotification);
                isForeground = true;
            }
        } else {
            // Called with false, so the notification stays posted while the service leaves the
            // foreground.
            service.stopForeground(false);
            isForeground = false;
        }
    }

    public final void connectSession() {
        MediaSessionCompat.Token newToken = service.getSessionToken();

        // Example: null to a token, or token A to token B, counts as a change, as does a token
        // becoming null. The same token, or null to null, does not count.
        boolean sessionChanged = (sessionToken == null && newToken != null)
                || (sessionToken != null && !sessionToken.equals(newToken));

        if (sessionChanged) {

            if (mediaController != null)
                mediaController.unregisterCallback(callback);

            sessionToken = newToken;
            mediaController = null;
            if (sessionToken != null) {
                mediaController = new MediaControllerCompat(service, sessionToken);
                // The callback is registered only while running. Until then the controller is only
                // read by show().
                if (running)
                    mediaController.registerCallback(callback);
            }
        }
    }
}
