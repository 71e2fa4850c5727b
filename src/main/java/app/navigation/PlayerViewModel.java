package app.navigation;

import android.app.Application;
import android.content.ComponentName;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import app.common.HandlerDispatcher;

import idu.com.radio.radyoturk.service.RadioPlayerService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ViewModel responsible for managing the connection to the media service
 * and exposing playback state, metadata and position to the UI.
 */

public class PlayerViewModel extends app.common.BaseRepository {

    // --- Default Values ---

    /**
     * Constant representing an idle or unknown state.
     */
    public static final PlaybackSnapshot EMPTY_STATE =
            new PlaybackSnapshot(null, new PlaybackStateCompat.Builder().setState(0, 0L, 0.0F,
                    SystemClock.elapsedRealtime()).setActiveQueueItemId(-1L).build(), null);

    /**
     * Constant representing empty metadata.
     */
    public static final MediaMetadataCompat EMPTY_METADATA = new MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L)
            .build();


    // --- LiveData Holders (Exposed to UI) ---

    public final androidx.lifecycle.MutableLiveData<PlaybackSnapshot> playbackState = new androidx.lifecycle.MutableLiveData<>(EMPTY_STATE);
    /**
     * Starts as the empty metadata, with an empty media id and zero duration, so observers have a
     * non-null value before the first metadata update.
     */
    public final androidx.lifecycle.MutableLiveData<MediaMetadataCompat> metadata = new androidx.lifecycle.MutableLiveData<>(EMPTY_METADATA);
    /**
     * Stays null until the controller reports a queue.
     */
    public final androidx.lifecycle.MutableLiveData<MediaControllerCompat.PlaybackInfo> queue = new androidx.lifecycle.MutableLiveData<>(null);

    /**
     * Has no initial value; it is first set by schedulePositionUpdate or by stopPositionUpdates.
     */
    public final androidx.lifecycle.MutableLiveData<Long> position = new androidx.lifecycle.MutableLiveData<>();


    // --- Internal State ---

    /**
     * Queue for commands sent before the MediaController is fully connected.
     */
    public final List<Runnable> pendingActions = Collections.synchronizedList(new ArrayList<>());

    public Application application;
    public MediaBrowserCompat mediaBrowser;
    public MediaControllerCompat mediaController;

    /**
     * Cleared under the positionUpdater lock in stopPositionUpdates. While it is false, a pending
     * run of the updater publishes nothing and does not schedule another run.
     */
    public boolean isPositionUpdating = false;
    /**
     * One shared instance, so stopPositionUpdates can remove exactly the callback that
     * schedulePositionUpdate posts.
     */
    public final Runnable positionUpdater = () -> schedulePositionUpdate();

    /**
     * Callback handling the lifecycle of the connection to the browser service.
     */
    public final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {

        // Order matters here. The callback is registered before the current values are pushed.
        // Pending commands run only after mediaController is assigned, so queued calls find a
        // controller when they check it again.
        @Override
        public void onConnected() {
            try {
                // Connection established successfully. Initialize the controller.
                mediaController = new MediaControllerCompat(application, mediaBrowser.getSessionToken());
                mediaController.registerCallback(controllerCallback);

                // Push initial values to LiveData to ensure UI updates immediately.
                if (mediaController.getPlaybackState() != null) {
                    controllerCallback.onPlaybackStateChanged(mediaController.getPlaybackState()); // Updates playbackState
                }
                if (mediaController.getMetadata() != null) {
                    controllerCallback.onMetadataChanged(mediaController.getMetadata()); // Updates metadata
                }
                if (mediaController.getPlaybackInfo() != null) {
                    controllerCallback.onAudioInfoChanged(mediaController.getPlaybackInfo()); // Updates queue
                }

                // Flush the queue of pending commands.
                synchronized (pendingActions) {
                    // A synchronized list still needs a manual lock while iterating. Holding it
                    // also makes a command queued from another thread wait until the flush and
                    // clear finish; that command then checks the controller again.
                    for (Runnable action : pendingActions) {
                        action.run();
                    }
                    // Cleared only after every action has run. If one throws, the remaining ones
                    // are neither run nor removed.
                    pendingActions.clear();
                }

            } catch (Exception ex) {
                // Any exception ends setup early and is only reported. Queued actions not yet
                // flushed stay in pendingActions.
                app.common.LogUtils.error(application, ex);
                ex.printStackTrace();
            }
        }

        // Only logged. No controller is created, and queued commands stay in pendingActions.
        @Override
        public void onConnectionFailed() {
            // Connection failed.
            app.common.LogUtils.info(application, "MediaPlayerServiceRepository - mMediaBrowserCompatConnectionCallback.onConnectionFailed()");
        }

        // Logged, and mediaController is dropped, so later commands are queued until reconnected.
        @Override
        public void onConnectionSuspended() {
            // Connection suspended.
            app.common.LogUtils.info(application, "MediaPlayerServiceRepository - mMediaBrowserCompatConnectionCallback.onConnectionSuspended()");
            if (mediaController != null) {
                mediaController.unregisterCallback(controllerCallback);
                mediaController = null;
            }
        }
    };
    /**
     * Callback to receive updates from the MediaSession.
     */
    public final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {

        @Override
        public void onAudioInfoChanged(MediaControllerCompat.PlaybackInfo queue) {
            // Propagate queue updates to UI
            PlayerViewModel.this.queue.postValue(queue);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Propagate metadata updates to UI
            PlayerViewModel.this.metadata.postValue(metadata);
        }

        // Whatever snapshot the holder currently returns is changed in place and posted again.
        // Observers therefore receive the same object each time and must read its fields rather
        // than compare references. A new snapshot is built only when the holder is empty or still
        // holds the shared EMPTY_STATE.
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {
            // Transform raw PlaybackStateCompat into our UI-friendly wrapper.
            // Logic: If the snapshot has been created it updates otherwise it creates a new instance.
            PlaybackSnapshot currentSnapshot = PlayerViewModel.this.playbackState.getValue();
            PlaybackSnapshot newSnapshot;
            if (currentSnapshot == null || currentSnapshot == EMPTY_STATE) {
                newSnapshot = new PlaybackSnapshot(application, playbackStateCompat, mediaController);
            } else {
                newSnapshot = currentSnapshot;
                newSnapshot.update(application, playbackStateCompat, mediaController);
            }
            PlayerViewModel.this.playbackState.postValue(newSnapshot);
        }
    };
    public final MediaBrowserCompat.SubscriptionCallback subscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {

        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children, Bundle options) {
            // Unsubscribe once the children have been delivered.
            MediaBrowserCompat mediaBrowser = PlayerViewModel.this.mediaBrowser;
            // An empty parent id throws before the unsubscribe call, so that subscription is not
            // removed.
            if (TextUtils.isEmpty(parentId)) {
                throw new IllegalArgumentException("parentId is empty");
            } else {
                mediaBrowser.unsubscribe(parentId);
            }
        }
    };

    /**
     * Publishes the current playback position and schedules the next update
     * while position updates are active.
     */
    public final void schedulePositionUpdate() {
        // Each run posts itself again after 500 ms on the background handler. The chain ends when
        // the flag is cleared, or when there is no controller, no state or a negative position.
        // Example: a position of -1 publishes nothing and schedules no further run.
        if (!isPositionUpdating)
            return;

        MediaControllerCompat controller = mediaController;
        PlaybackStateCompat state = controller != null ? controller.getPlaybackState() : null;
        Long positionValue = (state != null) ? state.getPosition() : null;

        // The value is published as read, without adding the time elapsed since the state was
        // reported.
        if (positionValue != null && positionValue >= 0) {
            position.postValue(positionValue);
            HandlerDispatcher.getInstance().postWithDelay(HandlerDispatcher.getInstance().getBackgroundHandler(), positionUpdater, 500L);
        }
    }


    // --- Playback Controls ---

    public PlayerViewModel(Application application) {
        // Connecting starts here. Until the connection callback runs, mediaController is null and
        // playback commands are queued in pendingActions.
        this.application = application;

        mediaBrowser = new MediaBrowserCompat(
                this.application,
                new ComponentName(this.application, RadioPlayerService.class),
                connectionCallback,
                null);

        Log.d("MediaBrowserCompat", "Connecting to a MediaBrowserService.");

        // Connect to the Media Browser Service. The connectionCallback will be called when connected.
        mediaBrowser.connect();
    }

    /**
     * Sends a play command.
     */
    public void play() {
        // Each call made while disconnected queues one entry, and entries are not merged: three
        // taps before connecting send three play commands at connect time. The queued lambda calls
        // play() again, so the controller check is repeated when it runs.
        if ((mediaController != null) && (mediaController.getTransportControls() != null)) {
            mediaController.getTransportControls().play();
        } else {
            synchronized (pendingActions) {
                pendingActions.add(() -> play());
            }
        }
    }

    /**
     * Tells the service to play a specific item by its MediaID.
     */
    public void playFromMediaId(String mediaId) {
        // The mediaId is captured as given, and the retry sends the same id after connecting.
        if ((mediaController != null) && (mediaController.getTransportControls() != null)) {
            mediaController.getTransportControls().playFromMediaId(mediaId, null);
        } else {
            synchronized (pendingActions) {
                pendingActions.add(() -> playFromMediaId(mediaId));
            }
        }

    }

    /**
     * Plays media matching a search query.
     */
    public void playFromSearch(String query) {
        if ((mediaController != null) && (mediaController.getTransportControls() != null)) {
            mediaController.getTransportControls().playFromSearch(query, null);
        } else {
            synchronized (pendingActions) {
                pendingActions.add(() -> playFromSearch(query));
            }
        }
    }


    // --- Custom Playback Logic ---

    /**
     * Subscribes to a specific navigation list in the MediaBrowserService.
     */
    public void loadNavigationList(StationViewModel.NavigationState navigationState) {
        // When this check fails, the request is queued in pendingActions as a ViewActionTask.
        if ((this.mediaBrowser != null) && this.mediaBrowser.isConnected()) {
            Bundle bundle = new Bundle();

            // Data structure expected by the Service's MediaBrowserService logic
            Bundle data = new Bundle();
            // Layout sent as subscription options. An outer bundle under "MediaListData" holds
            // "NavigationList" with the list item id. It also holds "NavigationParameter" with the
            // target's bundle, but only when a target exists. The parent id is the same
            // "MediaListData" string.
            data.putInt("NavigationList", navigationState.category.itemId);
            NavigationStore.NavigationTarget target = navigationState.category.target;
            if (target != null) {
                data.putBundle("NavigationParameter", target.toBundle());
            }
            bundle.putBundle("MediaListData", data);

            // Subscribe to the list, passing the navigation data as options.
            MediaBrowserCompat browser = this.mediaBrowser;
            MediaBrowserCompat.SubscriptionCallback callback = subscriptionCallback;
            if (TextUtils.isEmpty("MediaListData")) {
                throw new IllegalArgumentException("parentId is empty");
            }
            if (callback == null) {
                throw new IllegalArgumentException("callback is null");
            }
            browser.subscribe("MediaListData", bundle, callback);
        } else {
            synchronized (pendingActions) {
                pendingActions.add(new ViewActionTask(this, navigationState, 0));
            }
        }

    }


    // --- Position Updates ---

    /**
     * Stops the periodic position updates and resets the published position to zero.
     */
    public void stopPositionUpdates() {
        // Acts only while updates are on. The position resets to 0 first, then the pending updater
        // run is removed and the flag cleared. A second call does nothing.
        synchronized (positionUpdater) {
            if (isPositionUpdating) {
                position.postValue(0L);

                Handler handler = HandlerDispatcher.getInstance().getBackgroundHandler();
                // hasCallbacks exists only from API 29. Below that, removeCallbacks is called
                // directly, which does nothing when no run is pending.
                if (Build.VERSION.SDK_INT >= 29) {
                    if (handler.hasCallbacks(positionUpdater)) {
                        handler.removeCallbacks(positionUpdater);
                    }
                } else {
                    handler.removeCallbacks(positionUpdater);
                }

                isPositionUpdating = false;
            }
        }
    }

    /**
     * Mutable UI view of one PlaybackStateCompat. update overwrites every field, so one instance
     * can be reused across state changes.
     */
    public static class PlaybackSnapshot {
        public int state;                // Playback state code
        public boolean isPlaying;       // Is music currently playing?
        public boolean isLoading;       // Is the service buffering or connecting?
        public String title;            // Label for the playback state
        public long position;
        public boolean canSkipNext;     // Is skipping to the next item available?
        public boolean canSkipPrevious;
        public boolean isShuffled;
        public boolean isLive;

        public PlaybackSnapshot(Application application, PlaybackStateCompat state, MediaControllerCompat mediaControllerCompat) {
            update(application, state, mediaControllerCompat);
        }

        public void update(Application application, PlaybackStateCompat playbackState, MediaControllerCompat mediaController) {
            this.state = playbackState.getState();
            // Reads the state field assigned on the line above, so that assignment must stay
            // first; the flags below read it too. With a null application, as in EMPTY_STATE, the
            // title is empty.
            this.title = (application != null) ? RadioPlayerService.getStateLabel(application, state) : "";
            this.position = playbackState.getPosition();

            // Parse available actions (Is the button active?)
            long actions = playbackState.getActions();
            // Bit tests on the action mask. For example, actions = 32 (ACTION_SKIP_TO_NEXT only)
            // gives canSkipNext true and canSkipPrevious false.
            this.canSkipPrevious = (actions & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0;
            this.canSkipNext = (actions & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0;

            // Determine high-level boolean flags
            this.isLoading = (state == PlaybackStateCompat.STATE_BUFFERING) || (state == PlaybackStateCompat.STATE_CONNECTING);
            this.isPlaying = (state == PlaybackStateCompat.STATE_PLAYING);

            // Any non-zero result counts as shuffled. With a null controller, as in EMPTY_STATE,
            // it is false.
            this.isShuffled = (mediaController != null) && (mediaController.getShuffleMode() != 0);
            // Copied from the service's static recording flag at update time. It changes only when
            // another state update arrives.
            this.isLive = RadioPlayerService.recording;
        }
    }
}
