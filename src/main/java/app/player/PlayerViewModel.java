/*
 * Holds the LiveData that the player screen observes: station, metadata, playback flags, position,
 * dimensions and one-time error events. The constructor creates a navigation-level player, a sleep
 * timer and a downloader. It subscribes observers forever to the player's playback state,
 * metadata, queue and position, and to nowPlaying, so those observers write into this model's
 * fields. Commands such as startPlayback, playItem and updateMetadata post tasks to the shared
 * background handler. clear detaches every forever-observer and releases the helpers, so it must
 * run before the model is dropped.
 */
package app.player;

import volume.VolumeObserverManager;

import android.app.Application;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

import base.ClearableUtils;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import alarm.support.AlarmDetailsObserver;
import alarm.support.UiStateObserver;
import app.billing.StatusUpdateTask;
import app.common.HandlerDispatcher;
import app.common.OneTimeEvent;
import app.db.LongUtils;
import app.navigation.ListLoadTask;

import app.navigation.NavigationStore;
import app.navigation.StationViewModel;
import app.navigation.UnmarkFavoriteTask;
import app.recordlist.ExceptionObserver;
import app.recordlist.FetchResultObserver;
import app.recordlist.PlaybackObserver;
import tasks.PlayItemTask;
import download.Downloader;
import base.Clearable;
import sleeptimer.SleepTimerViewModel;

import java.util.Calendar;

public abstract class PlayerViewModel extends AndroidViewModel implements Clearable {
    /**
     * Starts as the EMPTY_STATE snapshot and is nulled by clear. updateArtist reads its title as a
     * fallback.
     */
    public app.navigation.PlayerViewModel.PlaybackSnapshot currentStation = app.navigation.PlayerViewModel.EMPTY_STATE;
    /**
     * Set by startPlayback from its forceReconnect argument before any task is posted.
     */
    public boolean playOnLoad = false;
    // This is the current station
    public final MutableLiveData<LongUtils> nowPlaying = new MutableLiveData<>();
    /**
     * Each error stream wraps its exception in a OneTimeEvent. refreshState routes failures to
     * errorEvent, or to retryErrorEvent for live streams.
     */
    public final MutableLiveData<OneTimeEvent<Exception>> errorEvent = new MutableLiveData<>();
    public final MutableLiveData<OneTimeEvent<Exception>> retryErrorEvent = new MutableLiveData<>();
    public final MutableLiveData<OneTimeEvent<Exception>> seekErrorEvent = new MutableLiveData<>();
    public final MutableLiveData<OneTimeEvent<Exception>> networkErrorEvent = new MutableLiveData<>();
    public final MutableLiveData<NavigationStore.NavigationData> selectedItem = new MutableLiveData<>(null);

    public final MutableLiveData<String> title;
    public final MutableLiveData<LongUtils> station;
    public final MutableLiveData<LongUtils> searchResult;
    public final MutableLiveData<LongUtils> nowPlayingItem;
    public final MutableLiveData<TrackQueue> queue;
    /**
     * Holds a (current, maximum) pair and is written only through updateDimensions, which skips
     * unchanged pairs.
     */
    public final MutableLiveData<IntPair> dimensions;
    public final MutableLiveData<String> artist;
    public final MutableLiveData<String> subtitle;
    public final MutableLiveData<String> album;
    public final MutableLiveData<String> genre;
    public final MutableLiveData<String> language;
    public final MutableLiveData<Boolean> isReady;

    public final MutableLiveData<Boolean> isLoading;
    public final MutableLiveData<Boolean> isPlaying;
    public final MutableLiveData<Boolean> isBuffering;
    public final MutableLiveData<Boolean> isShuffled;
    public final MutableLiveData<Boolean> isRepeating;
    public final MutableLiveData<Boolean> isFavorite;
    public final MutableLiveData<Boolean> isMuted;

    public final MutableLiveData<Boolean> isSearchFocused;
    public final MutableLiveData<Boolean> isSearchOpen;
    public final MutableLiveData<Boolean> isSleepTimerOn;
    public final MutableLiveData<Boolean> isDownloading;
    public final MutableLiveData<Boolean> isConnected;
    public final MutableLiveData<Boolean> isError;
    public final MutableLiveData<Boolean> isLiveStream;
    public final MutableLiveData<Long> position;
    public final MutableLiveData<Long> duration;
    /**
     * Has no initial value, unlike most flags here, so observers get nothing until a first event
     * is set.
     */
    public final MutableLiveData<OneTimeEvent<Boolean>> loadingState;
    // What the session's metadata says of the playing item (MetadataUpdater)
    public final MutableLiveData<Boolean> playerVisible = new MutableLiveData<>();
    public final MutableLiveData<String> mediaId = new MutableLiveData<>();
    public final MutableLiveData<String> bitrate = new MutableLiveData<>();
    public final MutableLiveData<String> website = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isEpisode = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasPrevNext = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasLink = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasGenre = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasDuration = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasElapsedListen = new MutableLiveData<>();
    public final MutableLiveData<LongUtils> previousStation = new MutableLiveData<>();
    public final MutableLiveData<LongUtils> nextStation = new MutableLiveData<>();
    public final MutableLiveData<OneTimeEvent<Boolean>> showBigPlayerEvent = new MutableLiveData<>();
    // Observers
    public final Observer<app.navigation.PlayerViewModel.PlaybackSnapshot> playbackStateObserver;
    public final Observer<MediaMetadataCompat> metadataObserver;
    public final Observer<MediaControllerCompat.PlaybackInfo> sessionObserver;
    public final PlayerCallback playerCallback;
    public final Observer<Long> positionObserver;
    public final Observer<LongUtils> nowPlayingObserver;
    // Member variables
    public app.navigation.PlayerViewModel player;
    public SleepTimerViewModel sleepTimer;
    public Downloader downloader;
    public long lastPosition;
    /**
     * The system volume watched while the main screen is started; it reaches the volume bar through
     * dimensions (current, maximum), as the session's volume does.
     */
    public final VolumeObserverManager volumeManager = new VolumeObserverManager();
    /**
     * A method reference, so every volume change flows through updateDimensions and its equality
     * check.
     */
    public final VolumeChangeListener volumeListener = this::updateDimensions;

    public PlayerViewModel(Application application) {
        super(application);

        this.isLoading = new MutableLiveData<>(false);
        this.isSearchFocused = new MutableLiveData<>(false);
        this.isSearchOpen = new MutableLiveData<>(false);

        this.title = new MutableLiveData<>(null);
        this.station = new MutableLiveData<>(null);
        this.searchResult = new MutableLiveData<>(null);
        this.nowPlayingItem = new MutableLiveData<>(null);
        this.queue = new MutableLiveData<>(null);

        this.position = new MutableLiveData<>(0L);
        this.duration = new MutableLiveData<>(0L);

        this.dimensions = new MutableLiveData<>(new IntPair());
        this.artist = new MutableLiveData<>("");
        this.subtitle = new MutableLiveData<>("");
        this.album = new MutableLiveData<>("");

        this.genre = new MutableLiveData<>(null);
        this.language = new MutableLiveData<>(null);

        this.isMuted = new MutableLiveData<>(false);
        this.isFavorite = new MutableLiveData<>(false);
        this.isShuffled = new MutableLiveData<>(false);
        this.isRepeating = new MutableLiveData<>(false);
        this.isConnected = new MutableLiveData<>(false);
        this.isPlaying = new MutableLiveData<>(false);
        this.isBuffering = new MutableLiveData<>(false);
        this.isLiveStream = new MutableLiveData<>(false);
        this.isError = new MutableLiveData<>(false);

        this.loadingState = new MutableLiveData<>();
        this.isReady = new MutableLiveData<>(true);
        this.isSleepTimerOn = new MutableLiveData<>(false);
        this.isDownloading = new MutableLiveData<>(false);

        // The observers are built before the player because the lines after player creation
        // register them at once.
        this.playbackStateObserver = new FetchResultObserver(this, 2);
        this.metadataObserver = new PlaybackObserver(this, 2);
        this.sessionObserver = new ExceptionObserver(this, 2);
        this.playerCallback = new PlayerCallback(this);
        this.positionObserver = new AlarmDetailsObserver(this, 2);
        this.nowPlayingObserver = new UiStateObserver(this, 3);

        this.player = new app.navigation.PlayerViewModel(application);
        this.sleepTimer = new SleepTimerViewModel(application);
        this.downloader = new Downloader();

        // observeForever has no lifecycle owner, so these subscriptions last until clear removes
        // them.
        this.player.playbackState.observeForever(this.playbackStateObserver);
        this.player.metadata.observeForever(this.metadataObserver);
        this.player.queue.observeForever(this.sessionObserver);
        this.player.position.observeForever(this.positionObserver);

        this.nowPlaying.observeForever(this.nowPlayingObserver);

        // Runs a StatusUpdateTask at once, so it can see this model before any caller has used it.
        HandlerDispatcher.getInstance().execute(new StatusUpdateTask(this, 1));
    }

    @Override
    public void clear() {
        // Observers are removed before player is nulled, since removal needs the player's
        // LiveData.
        this.nowPlaying.removeObserver(this.nowPlayingObserver);

        // Disconnect the media browser and unregister the controller callback before the
        // connection is dropped
        app.navigation.PlayerViewModel connection = this.player;
        // On SDK levels below 23 this block is skipped: the browser stays as it is and the
        // controller callback is not unregistered here.
        if (Build.VERSION.SDK_INT >= 23) {
            // Checks isConnected first so disconnect is only called on a live connection.
            if (connection.mediaBrowser.isConnected()) {
                connection.mediaBrowser.disconnect();
            }
            if (connection.mediaController != null) {
                connection.mediaController.unregisterCallback(connection.controllerCallback);
            }
            connection.mediaController = null;
        }
        this.player.playbackState.removeObserver(this.playbackStateObserver);
        this.player.metadata.removeObserver(this.metadataObserver);
        this.player.queue.removeObserver(this.sessionObserver);
        this.player.position.removeObserver(this.positionObserver);
        this.player = null;

        ClearableUtils.clear(this.sleepTimer);
        this.sleepTimer = null;
        this.currentStation = null;

        ClearableUtils.clear(this.downloader);
        this.downloader = null;
    }

    @Override
    public void onCleared() {
        // Hands itself to ClearableUtils.clear when the ViewModel framework disposes of it.
        ClearableUtils.clear(this);
    }

    public LiveData<Calendar> getSleepTimerLiveData() {
        // Returns null once clear has released the sleep timer.
        return this.sleepTimer != null ? this.sleepTimer.selectedTime : null;
    }

    public void startPlayback(long targetId, boolean forceReconnect) {
        this.playOnLoad = forceReconnect;
        // Only a positive id selects a station directly, e.g. 42 is posted as "42". A zero or
        // negative id falls back to loading the station list.
        if (targetId > 0L) {
            String targetIdStr = String.valueOf(targetId);
            final HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
            dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), new StartPlaybackTask(this, forceReconnect, targetIdStr), null);
            return;
        }
        loadStations(forceReconnect);
    }

    public void loadStations(boolean playWhenReady) {
        final HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
        dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), new LoadStationsTask(this, playWhenReady), null);
    }

    public void playItem(NavigationStore.NavigationData navigationData) {
        final HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
        dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), new PlayItemTask(this, navigationData, 1), null);
    }

    public void refreshState() {
        // setValue delivers the value to nowPlayingObserver at once, so this method must run on
        // the main thread.
        this.nowPlaying.setValue(this.station.getValue());
        final StationViewModel repository = StationViewModel.getInstance(getApplication());
        // A null isLiveStream value counts as false and takes the ListLoadTask path.
        if (this.isLiveStream.getValue() != null && this.isLiveStream.getValue() == true) {
            // Live streams use UnmarkFavoriteTask, which reports through retryErrorEvent. Other
            // items use ListLoadTask, which reports through errorEvent.
            repository.execute(new UnmarkFavoriteTask(repository, this.nowPlaying, this.retryErrorEvent));
            return;
        }
        repository.execute(new ListLoadTask(repository, this.nowPlaying, this.errorEvent));
    }

    public final void updateMetadata(MediaMetadataCompat metadataCompat) {
        // Null metadata is ignored, so no MetadataUpdater is posted for it.
        if (metadataCompat != null) {
            final HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
            dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), new MetadataUpdater(this, metadataCompat), null);
        }
    }

    public final void updateArtist(MediaMetadataCompat metadataCompat) {
        String str = null;
        // Each link of the description chain is checked for null before the subtitle is read and
        // trimmed, e.g. "  Live  " becomes "Live".
        if (metadataCompat != null && metadataCompat.getDescription() != null && metadataCompat.getDescription().getSubtitle() != null) {
            str = metadataCompat.getDescription().getSubtitle().toString().trim();
        }
        // Fall back to the current station's title
        if ((str == null || str.isEmpty()) && this.currentStation != null) {
            str = this.currentStation.title;
        }
        // Compares case-insensitively, so "LIVE" over "live" posts nothing. postValue lets this
        // run off the main thread.
        if (this.subtitle.getValue() == null || !this.subtitle.getValue().equalsIgnoreCase(str)) {
            this.subtitle.postValue(str);
        }
    }

    public final void updateDimensions(int width, int height) {
        final IntPair dim = new IntPair();
        dim.first = width;
        dim.second = height;
        // Posts only when either number differs, e.g. (5, 15) over (5, 15) posts nothing. getValue
        // does not see a value still pending from postValue.
        if (this.dimensions.getValue() == null || this.dimensions.getValue().first != dim.first || this.dimensions.getValue().second != dim.second) {
            this.dimensions.postValue(dim);
        }
    }

    /**
     * Defaults to an empty title, index 0 and not favorite. ImageListAdapter reads all but id.
     */
    public static class TrackItem {
        public String title = "";
        public long id;
        public int index = 0;
        public boolean isFavorite = false;
    }

    /**
     * Any of the three slots may be null.
     */
    public static class TrackQueue {
        public TrackItem previous;
        public TrackItem current;
        public TrackItem next;
    }

    /**
     * A mutable pair, so each update in updateDimensions builds a new instance rather than
     * changing the stored one.
     */
    public static class IntPair {
        public int first = 0;
        public int second = 0;
    }
}
