package app.player;

import android.app.Application;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.activity.result.d_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.a_2;
import androidx.lifecycle.r;
import androidx.lifecycle.s_2;

import alarm.support.AlarmDetailsObserver;
import alarm.support.UiStateObserver;
import app.billing.StatusUpdateTask;
import app.common.HandlerDispatcher;
import app.common.OneTimeEvent;
import app.db.LongUtils;
import app.navigation.ListLoadTask;
import navigation.MediaServiceConnection;
import app.navigation.NavigationStore;
import app.navigation.StationViewModel;
import app.navigation.UnmarkFavoriteTask;
import app.recordlist.ExceptionObserver;
import app.recordlist.FetchResultObserver;
import app.recordlist.PlaybackObserver;
import tasks.PlayItemTask;
import download.Downloader;
import util.Clearable;
import sleeptimer.SleepTimerViewModel;

import java.util.Calendar;

/**
 * Base for the player screen's state. Every field below is assigned in the constructor, and
 * release() undoes each observer registration the constructor makes.
 */
public abstract class PlayerViewModel extends a_2 implements Clearable {
    /**
     * Starts as EMPTY_STATE rather than null. Only release() sets it to null, and updateArtist
     * checks for that before reading its title.
     */
    public MediaServiceConnection.PlaybackSnapshot currentStation = MediaServiceConnection.EMPTY_STATE;
    /**
     * startPlayback sets this before it dispatches any work.
     */
    public boolean playOnLoad = false;
    // This is the current station
    public final r<LongUtils> nowPlaying = new r<>();
    public final r<OneTimeEvent<Exception>> errorEvent = new r<>();
    public final r<OneTimeEvent<Exception>> retryErrorEvent = new r<>();
    public final r<OneTimeEvent<Exception>> seekErrorEvent = new r<>();
    public final r<OneTimeEvent<Exception>> networkErrorEvent = new r<>();
    public final r<NavigationStore.NavigationData> selectedItem = new r<>(null);

    public final r<String> title;
    public final r<LongUtils> station;
    public final r<LongUtils> searchResult;
    public final r<LongUtils> nowPlayingItem;
    public final r<TrackQueue> queue;
    public final r<IntPair> dimensions;
    public final r<String> artist;
    public final r<String> subtitle;
    public final r<String> album;
    public final r<String> genre;
    public final r<String> language;
    public final r<Boolean> isReady;

    public final r<Boolean> isLoading;
    public final r<Boolean> isPlaying;
    public final r<Boolean> isBuffering;
    public final r<Boolean> isShuffled;
    public final r<Boolean> isRepeating;
    public final r<Boolean> isFavorite;
    public final r<Boolean> isMuted;

    public final r<Boolean> isSearchFocused;
    public final r<Boolean> isSearchOpen;
    public final r<Boolean> isSleepTimerOn;
    public final r<Boolean> isDownloading;
    public final r<Boolean> isConnected;
    public final r<Boolean> isError;
    public final r<Boolean> isLiveStream;
    public final r<Long> position;
    public final r<Long> duration;
    public final r<OneTimeEvent<Boolean>> loadingState;
    // Observers
    public final s_2<MediaServiceConnection.PlaybackSnapshot> playbackStateObserver;
    public final s_2<MediaMetadataCompat> metadataObserver;
    public final s_2<MediaControllerCompat.e_2> sessionObserver;
    public final PlayerCallback playerCallback;
    public final s_2<Long> positionObserver;
    public final s_2<LongUtils> nowPlayingObserver;
    // Member variables
    public MediaServiceConnection player;
    public SleepTimerViewModel sleepTimer;
    public Downloader downloader;
    public long lastPosition;

    public PlayerViewModel(Application application) {
        super(application);

        this.isLoading = new r<>(false);
        this.isSearchFocused = new r<>(false);
        this.isSearchOpen = new r<>(false);

        this.title = new r<>(null);
        this.station = new r<>(null);
        this.searchResult = new r<>(null);
        this.nowPlayingItem = new r<>(null);
        this.queue = new r<>(null);

        this.position = new r<>(0L);
        this.duration = new r<>(0L);

        this.dimensions = new r<>(new IntPair());
        this.artist = new r<>("");
        this.subtitle = new r<>("");
        this.album = new r<>("");

        this.genre = new r<>(null);
        this.language = new r<>(null);

        this.isMuted = new r<>(false);
        this.isFavorite = new r<>(false);
        this.isShuffled = new r<>(false);
        this.isRepeating = new r<>(false);
        this.isConnected = new r<>(false);
        this.isPlaying = new r<>(false);
        this.isBuffering = new r<>(false);
        this.isLiveStream = new r<>(false);
        this.isError = new r<>(false);

        this.loadingState = new r<>();
        // Unlike the other flags, isReady starts true.
        this.isReady = new r<>(true);
        this.isSleepTimerOn = new r<>(false);
        this.isDownloading = new r<>(false);

        // The observers are built after every field they might touch and before player exists.
        // This lets each registration below pass a ready instance, and release() removes those
        // same instances.
        this.playbackStateObserver = new FetchResultObserver(this, 2);
        this.metadataObserver = new PlaybackObserver(this, 2);
        this.sessionObserver = new ExceptionObserver(this, 2);
        this.playerCallback = new PlayerCallback(this);
        this.positionObserver = new AlarmDetailsObserver(this, 2);
        this.nowPlayingObserver = new UiStateObserver(this, 3);

        this.player = new MediaServiceConnection(application);
        this.sleepTimer = new SleepTimerViewModel(application);
        this.downloader = new Downloader();

        this.player.playbackState.f(this.playbackStateObserver);
        this.player.metadata.f(this.metadataObserver);
        this.player.queue.f(this.sessionObserver);
        this.player.position.f(this.positionObserver);

        this.nowPlaying.f(this.nowPlayingObserver);

        // This is queued only after all fields and registrations are in place.
        HandlerDispatcher.getInstance().execute(new StatusUpdateTask(this, 1));
    }

    @Override
    public void release() {
        // This must run once only. A second call dereferences the nulled player below and throws.
        this.nowPlaying.i(this.nowPlayingObserver);

        // Disconnect the media browser before the connection is dropped
        MediaServiceConnection connection = this.player;
        // Below API 23 the browser stays connected and the controller reference is kept. Only the
        // observer removals below run there.
        if (Build.VERSION.SDK_INT >= 23) {
            if (connection.mediaBrowser.a()) {
                connection.mediaBrowser.a.h();
            }
            connection.mediaController = null;
        }
        this.player.playbackState.i(this.playbackStateObserver);
        this.player.metadata.i(this.metadataObserver);
        this.player.queue.i(this.sessionObserver);
        this.player.position.i(this.positionObserver);
        // player becomes null only after all four of its observers are removed.
        this.player = null;

        d_2.a(this.sleepTimer);
        this.sleepTimer = null;
        this.currentStation = null;

        d_2.a(this.downloader);
        this.downloader = null;
    }

    @Override
    public void dispose() {
        d_2.a(this);
    }

    public LiveData<Calendar> getSleepTimerLiveData() {
        // After release() this returns null, so callers must handle it.
        return this.sleepTimer != null ? this.sleepTimer.selectedTime : null;
    }

    /**
     * A positive id starts that item on the background handler, passing the id as a string, e.g.
     * 42 becomes "42". Zero or a negative id reloads the station list instead. Either way,
     * playOnLoad records forceReconnect first.
     */
    public void startPlayback(long targetId, boolean forceReconnect) {
        this.playOnLoad = forceReconnect;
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
        // nowPlaying takes station's current value before either task is submitted with it.
        this.nowPlaying.k(this.station.d());
        final StationViewModel repository = StationViewModel.getInstance(s);
        // A null isLiveStream counts as not live. Live streams use retryErrorEvent, and everything
        // else uses errorEvent.
        if (this.isLiveStream.d() != null && this.isLiveStream.d() == true) {
            repository.submit(new UnmarkFavoriteTask(repository, this.nowPlaying, this.retryErrorEvent));
            return;
        }
        repository.submit(new ListLoadTask(repository, this.nowPlaying, this.errorEvent));
    }

    public final void updateMetadata(MediaMetadataCompat metadataCompat) {
        // Null metadata is ignored. Other metadata is handled on the background handler.
        if (metadataCompat != null) {
            final HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
            dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), new MetadataUpdater(this, metadataCompat), null);
        }
    }

    /**
     * Uses the trimmed text when present. A null or blank value falls back to the station title,
     * unless currentStation is null after release.
     */
    public final void updateArtist(MediaMetadataCompat metadataCompat) {
        String str = null;
        if (metadataCompat != null && metadataCompat.c() != null && metadataCompat.c().s != null) {
            str = metadataCompat.c().s.toString().trim();
        }
        // Fall back to the current station's title
        if ((str == null || str.isEmpty()) && this.currentStation != null) {
            str = this.currentStation.title;
        }
        // The comparison ignores case, so "Rock FM" after "ROCK FM" is not published again. A null
        // str with a non-null subtitle is still published.
        if (this.subtitle.d() == null || !this.subtitle.d().equalsIgnoreCase(str)) {
            this.subtitle.l(str);
        }
    }

    /**
     * A new pair is published only when width or height changes. For example, (320, 240) twice in
     * a row publishes once.
     */
    public final void updateDimensions(int width, int height) {
        final IntPair dim = new IntPair();
        dim.first = width;
        dim.second = height;
        if (this.dimensions.d() == null || this.dimensions.d().first != dim.first || this.dimensions.d().second != dim.second) {
            this.dimensions.l(dim);
        }
    }

    public static class TrackItem {
        public String title = "";
        public long id;
        public int index = 0;
        public boolean isFavorite = false;
    }

    /**
     * Neighbouring entries around the current track. Any of the three may be null.
     */
    public static class TrackQueue {
        public TrackItem previous;
        public TrackItem current;
        public TrackItem next;
    }

    public static class IntPair {
        public int first = 0;
        public int second = 0;
    }
}
