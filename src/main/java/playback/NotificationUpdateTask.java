/*
 * Turns one pair of metadata and playback state into a posted notification on the
 * NotificationController. Pairs with nothing new are dropped. Unforced posts that come too soon
 * are handed to a DeferredUpdateTask. Otherwise the new last-seen values are recorded on the
 * controller. Then, under the builder's lock, it rebuilds the actions and media style, sets the
 * text, ongoing and chronometer fields and the artwork, and posts through postNotification(),
 * which also moves the service into or out of the foreground. An onComplete, when given, runs
 * after the post and lets the post happen before the controller is running.
 */
package playback;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.common.HandlerDispatcher;
import app.tasks.DeferredUpdateTask;
import idu.com.radio.radyoturk.service.RadioPlayerService;

public final class NotificationUpdateTask implements Runnable {
    public final NotificationController service;
    public final MediaMetadataCompat metadata;
    public final PlaybackStateCompat playbackState;
    public final boolean forceUpdate;
    public final Runnable onComplete;

    @Override
    public final void run() {
        NotificationController me = this.service;
        MediaMetadataCompat metadata = this.metadata;
        PlaybackStateCompat playbackState = this.playbackState;
        boolean forceUpdate = this.forceUpdate;
        Runnable onComplete = this.onComplete;
        // Both values are needed; if either is missing, the task ends without touching the
        // last-seen fields.
        if (metadata != null && playbackState != null) {
            long timestamp;
            if (metadata.getBundle().containsKey("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.timestamp")) {
                timestamp = metadata.getBundle().getLong("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.timestamp", 0L);
            } else {
                // A missing timestamp counts as 0, and 0 is never greater than lastTimestamp, so
                // in that case only a state change can trigger a post.
                timestamp = 0;
            }

            boolean playbackStateChanged = playbackState.getState() != me.lastPlaybackState;

            boolean continuable = timestamp > me.lastTimestamp;
            // An equal or older timestamp with an unchanged state ends the task here.
            if (continuable || playbackStateChanged) {
                // Throttle updates; defer this one when the last update was too recent
                long now = 0;
                if (!forceUpdate) {
                    now = System.currentTimeMillis();
                    if (now - me.lastUpdateTime < NotificationController.NOTIFICATION_UPDATE_THROTTLE_MS) {
                        // Example: a post 150 ms ago gives a 50 ms delay. The deferred task is
                        // built from the controller and 1, not from this metadata and state, and
                        // this run ends without recording anything.
                        HandlerDispatcher.getInstance().postWithDelay(
                                HandlerDispatcher.getInstance().getBackgroundHandler(),
                                new DeferredUpdateTask(me, 1),
                                NotificationController.NOTIFICATION_UPDATE_THROTTLE_MS - (now - me.lastUpdateTime));
                        return;
                    }
                }

                me.lastUpdateTime = System.currentTimeMillis();

                final int prevPlaybackState = me.lastPlaybackState;
                final String prevAid = me.lastMediaId;

                // These values are stored before the running check inside the lock, so an update
                // dropped there still counts as seen in later comparisons.
                me.lastTimestamp = timestamp;
                me.lastPlaybackState = playbackState.getState();

                me.lastMediaId = metadata.getBundle().containsKey(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                        ? metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) : "";

                String trackTitle = metadata.getDescription() != null && metadata.getDescription().getTitle() != null
                        ? metadata.getDescription().getTitle().toString() : "";

                String trackArtist = metadata.getDescription() != null && metadata.getDescription().getSubtitle() != null
                        ? metadata.getDescription().getSubtitle().toString() : "";

                Bitmap art = null;
                // The artwork comes from METADATA_KEY_ART, then METADATA_KEY_DISPLAY_ICON, then
                // the controller's default artwork. A recycled bitmap is also replaced by the
                // default.
                if (metadata.getBundle().containsKey(MediaMetadataCompat.METADATA_KEY_ART)) {
                    art = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART);
                }

                if (art == null && metadata.getBundle().containsKey(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON)) {
                    art = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON);
                }

                if (art == null || art.isRecycled()) {
                    art = me.defaultArt;
                }

                //If there isn't any text, load from label
                String text = trackArtist.isEmpty()
                        ? RadioPlayerService.getStateLabel(me.service, playbackState.getState())
                        : trackArtist;

                // Media ids are compared ignoring case. A missing id was stored above as an empty
                // string.
                boolean stationHasChanged = !prevAid.equalsIgnoreCase(me.lastMediaId);
                boolean buffering = RadioPlayerService.isBufferingState(playbackState.getState());
                boolean playing = RadioPlayerService.isPlayingState(playbackState.getState());
                boolean ongoing = buffering || playing;

                boolean previouslyOngoing = RadioPlayerService.isBufferingState(prevPlaybackState)
                        || RadioPlayerService.isPlayingState(prevPlaybackState)
                        || RadioPlayerService.isBufferingState(prevPlaybackState);

                boolean isContinuableSource = metadata.getBundle().containsKey("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.continuable")
                        && metadata.getString("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.continuable").equalsIgnoreCase("1");

                synchronized (me.builder) {
                    // An update queued before dismiss() that runs after it is dropped, as the
                    // session's events are by then; show()'s own first update still posts.
                    if (!me.running && onComplete == null) {
                        return;
                    }
                    // Idle, paused and buffering show the play action. Each skip button appears
                    // only when the state's action bitmask holds that skip action. A source is
                    // continuable when its metadata flag equals "1", ignoring case.
                    int[] actions = me.buildActions(me.builder,
                            RadioPlayerService.isIdleState(playbackState.getState())
                                    || RadioPlayerService.isPausedState(playbackState.getState())
                                    || RadioPlayerService.isBufferingState(playbackState.getState()),
                            isContinuableSource,
                            (playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0,
                            (playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0);

                    if (me.supportsMediaStyle) {
                        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
                        style.setMediaSession(me.sessionToken);
                        style.setShowActionsInCompactView(actions);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            style.setShowCancelButton(true);
                        }
                        style.setCancelButtonIntent(me.closeIntent);
                        me.builder.setStyle(style);
                    }

                    me.builder.setContentTitle(trackTitle);
                    me.builder.setContentText(text);
                    // Buffering or playing makes the notification ongoing and not auto-cancelled;
                    // any other state makes it removable and cancelled on tap.
                    me.builder.setOngoing(ongoing);
                    me.builder.setAutoCancel(!ongoing);

                    // The chronometer and the when time are shown only while playing.
                    me.builder.setUsesChronometer(playing);
                    me.builder.setShowWhen(playing);

                    // Reset the shown start time for a newly started station or when playback was not ongoing before
                    if (stationHasChanged && ongoing || !previouslyOngoing) {
                        me.builder.setWhen(System.currentTimeMillis() - playbackState.getPosition());
                    }

                    //Do not set large icon if not available
                    if (art != null) {
                        me.builder.setLargeIcon(art);
                    }
                    // An ongoing state enters or keeps the foreground; any other state calls
                    // stopForeground(false).
                    me.postNotification(me.builder.build(), ongoing, false);

                    if (onComplete != null) {
                        // Runs while still holding the builder lock, after the post.
                        onComplete.run();
                    }
                }
            }
        }
    }

    public NotificationUpdateTask(NotificationController service, MediaMetadataCompat metadata,
                               PlaybackStateCompat playbackState, boolean forceUpdate, Runnable onComplete) {
        this.service = service;
        this.metadata = metadata;
        this.playbackState = playbackState;
        this.forceUpdate = forceUpdate;
        this.onComplete = onComplete;
    }
}
