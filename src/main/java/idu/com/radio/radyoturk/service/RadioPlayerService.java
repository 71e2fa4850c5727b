/*
 * Plays radio streams and saved recordings with ExoPlayer inside an Android media browser service.
 * It publishes them through a MediaSessionCompat driven by a MediaSessionConnector and serves
 * browse and search results to media clients. Session commands arrive through a ForwardingPlayer,
 * a PlaybackPreparer and a QueueNavigator, which post shared Runnables to HandlerDispatcher;
 * playRunnable then reads the selected item from the StationViewModel singleton and builds a media
 * source for it. Decoded audio can be appended to a recording file through the renderers factory's
 * sink, and alarm handling covers volume ramps, ringtones and snooze. State is shared through
 * fields such as currentItem and ratingPayload and the static running and recording flags.
 */
package idu.com.radio.radyoturk.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.common.LogUtils;
import androidx.media.session.MediaButtonReceiver;

import api.RatingApi;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ForwardingPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;


import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import com.google.android.exoplayer2.audio.AudioAttributes;


import db.AudioDataSink;
import db.RecordingRenderersFactory;

import okhttp3.OkHttpClient;

import app.db.AlarmEntity;
import app.db.City;
import app.db.CountryEntity;
import app.db.GenreEntity;
import app.db.LongUtils;
import app.db.Radio;
import app.db.Recording;

import equalizer.EqualizerEvents;

import androidx.core.content.ContextCompat;

import androidx.media.MediaBrowserServiceCompat;


import app.radio.MiscUtils;

import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;


import app.handlers.DeferredAction;

import pager.RadioStation;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import idu.com.mp3lib.Mp3Converter;
import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.exception.BaseCustomException;
import idu.com.radio.radyoturk.model.AlarmQueries;
import idu.com.radio.radyoturk.model.CountryDao;
import idu.com.radio.radyoturk.model.RadioQueries;
import idu.com.radio.radyoturk.model.RecordQueries;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import listeners.EqualizerListener;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import playback.LoadMediaTask;
import playback.NotificationController;
import playback.NotificationController;
import playback.PlaybackMetadata;
import playback.RecordingStartTask;
import playback.RecordingTask;
import playback.ServiceCallbackAdapter;
import playback.ServiceHolder;
import playback.ActionDispatcher;
import playback.StationRefreshTask;
import playback.VolumeUpdateTask;
import playback.WakeLockHolder;


import org.greenrobot.greendao.AbstractDao;

import app.navigation.AlarmListViewModel;
import app.navigation.AlarmViewModel;
import app.navigation.NavigationStore;
import app.navigation.ProvinceRepository;
import app.navigation.RadioViewModel;
import app.navigation.RecordViewModel;
import app.navigation.StationViewModel;

import response.RatingResponse;

import sorting.CountryComparator;

import alarm.support.PlayerMetadataProvider;
import alarm.support.RingtonePlayer;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;

import app.billing.MediaSessionTask;

import app.common.HandlerDispatcher;
import app.common.HttpClientFactory;
import app.common.LocaleHelper;
import app.common.RetrofitFactory;

import org.greenrobot.greendao.query.QueryBuilder;

import volume.VolumeRampListener;
import volume.VolumeRamper;

import com.google.android.exoplayer2.metadata.icy.IcyHeaders;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

/**
 * Besides serving browse requests, the service is the player's listener for track, metadata, state
 * and error callbacks. The static flags can be read without an instance; for example,
 * startServiceSafely checks running before choosing how to start the service.
 */
public class RadioPlayerService extends MediaBrowserServiceCompat implements MetadataOutput, Player.Listener {
    /**
     * Set to true in onCreate. startServiceSafely reads it to decide whether a plain startService
     * call may be tried before falling back to a foreground start.
     */
    public static boolean running;
    /**
     * Gates recordingSink: while it is false, every decoded buffer is dropped. When it is true,
     * playRunnable calls stopRecording before switching sources, so audio from the next item does
     * not reach the old file.
     */
    public static boolean recording;
    public MediaSessionCompat mediaSession;
    public MediaControllerCompat mediaController;
    public MediaSessionConnector sessionConnector;
    /**
     * Created lazily by getPlaybackManager and null until the first call, so code should go
     * through that getter rather than read the field.
     */
    public MetadataArtUpdater playbackManager;
    public File recordingFile;
    /**
     * Holds the item whose media source playRunnable last loaded. It is compared with the
     * repository's selection to choose between resuming, only refreshing metadata, or building a
     * new source.
     */
    public LongUtils currentItem;
    public AudioManager audioManager;
    public PhoneStateListener phoneStateListener;
    public TelephonyManager telephonyManager;
    public int counterA;
    public int counterB;
    /**
     * Cached factory for HTTPS streams when HttpClientFactory.useDefaultHttpStack is set. It is
     * built once with 8000 ms connect and read timeouts and cross-protocol redirects allowed.
     */
    public DataSource.Factory httpDataSourceFactory;
    /**
     * Holds the EqualizerEvents bound to the player's audio session. audioVolumeListener creates
     * it on the first session id, and stopRunnable detaches and releases it.
     */
    public EqualizerEvents sleepTimer;
    /**
     * The alarm cached for updateVolume and playRingtone. getCachedRecord reloads it from the DAO
     * whenever a different id is requested.
     */
    public AlarmEntity sleepTimerRecord;
    /**
     * Created on first use in updateVolume when the alarm has a positive fade-in time. Its steps
     * are delivered to volumeStepListener.
     */
    public VolumeRamper volumeRamper;
    public Ringtone alertRingtone;
    public Retrofit ratingClient;
    /**
     * Token returned by the rating service. RatingCallback stores it, and submitPendingRating
     * sends it back once with value 20 and then clears it. An empty string means that nothing is
     * pending.
     */
    public String ratingPayload;
    public NotificationController notificationManager;
    /**
     * Cached factory for plain HTTP streams, and for HTTPS when the default stack is not
     * requested. createDataSourceFactory sets it to null to force a rebuild when the TLS patch is
     * needed.
     */
    public DataSource.Factory dataSourceFactory;
    public OkHttpClient httpClient;
    public SimpleExoPlayer player;
    /**
     * When true, acquireWakeLock uses the 10-minute timeout whatever the player's repeat mode is.
     */
    public boolean keepAlive = false;
    /**
     * Written by recordingSink.flush each time the audio sink is configured, together with
     * audioChannels. It stays zero until the first flush.
     */
    public int audioSampleRate;
    public int audioChannels;
    /**
     * Given to each EqualizerEvents this service creates, so that equalizer events call back into
     * this service.
     */
    public final EqualizerEvents.Listener volumeChangeListener = new EqualizerListener(this);
    /**
     * Added to the player in initPlayer and also called directly there with the initial session
     * id. Only the session id callback does any work; the attribute and volume callbacks are
     * empty.
     */
    public final Player.Listener audioVolumeListener = new Player.Listener() {
        @Override
        public void onAudioSessionIdChanged(int i) {
            // Re-attaches the effects only when the id changes, so a second call with the same id
            // leaves the current attachment alone. reset runs before attach, which clears state
            // tied to the old session. Any exception is logged rather than thrown, so a failing
            // effect does not propagate out of this player callback.
            try {
                if (RadioPlayerService.this.sleepTimer == null) {
                    RadioPlayerService radioPlayerService = RadioPlayerService.this;
                    radioPlayerService.sleepTimer = new EqualizerEvents(radioPlayerService.getApplicationContext());
                    RadioPlayerService.this.sleepTimer.listener = RadioPlayerService.this.volumeChangeListener;
                }
                EqualizerEvents equalizerEvents = RadioPlayerService.this.sleepTimer;
                if (equalizerEvents.audioSessionId != i) {
                    equalizerEvents.audioSessionId = i;
                    equalizerEvents.reset();
                    equalizerEvents.attach();
                }
            } catch (Exception e) {
                LogUtils.error(RadioPlayerService.this.getApplication(), e);
            }
        }

        @Override
        public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        }

        @Override
        public void onVolumeChanged(float f) {
        }
    };
    /**
     * Serves as the connector's error message provider, which initPlayer registers.
     */
    public final ServiceHolder playbackPreparer = new ServiceHolder(this);
    /**
     * Supplies the MediaMetadata that the connector publishes to the session.
     */
    public final MediaSessionConnector.MediaMetadataProvider metadataProvider = new PlayerMetadataProvider(this);
    /**
     * Built with the player: the session's play, pause and stop requests go through the service's
     * own tasks (the role the control dispatcher had).
     */
    public ForwardingPlayer controlDispatcher;

    /**
     * Wraps the player so the session's transport commands go through this service's tasks instead
     * of acting on the player directly; every other Player call passes through unchanged. Stop
     * keeps the media items (reset false), whereas postPlaybackEndTask(true) also clears them.
     */
    public final ForwardingPlayer createControlDispatcher(Player wrapped) {
        return new ForwardingPlayer(wrapped) {
            @Override
            public void stop() {
                // PlaybackEndTask is a single shared instance. The reset flag is written before
                // posting, so another post with a different flag that lands before this one runs
                // changes what this stop does.
                PlaybackEndTask task = RadioPlayerService.this.playbackEndTask;
                task.reset = false;
                HandlerDispatcher.getInstance().post(task);
            }

            @Override
            public void play() {
                RadioPlayerService.runPlayTask(RadioPlayerService.this);
            }

            @Override
            public void pause() {
                // Pause only posts stopRunnable, which clears playWhenReady and tidies up ratings,
                // recording and effects; the loaded source stays in place.
                HandlerDispatcher.getInstance().post(RadioPlayerService.this.stopRunnable);
            }

            @Override
            public void setPlayWhenReady(boolean z) {
                // A session setPlayWhenReady(true) resumes or rebuilds through playRunnable
                // instead of only flipping the player flag, so metadata and wake lock handling
                // always run.
                if (z)
                    RadioPlayerService.runPlayTask(RadioPlayerService.this);
                else
                    HandlerDispatcher.getInstance().post(RadioPlayerService.this.stopRunnable);
            }
        };
    }

    /**
     * Handles prepare requests and play requests by media id or search. Each path ends by
     * selecting an item in StationViewModel and, when playWhenReady is true, posting playRunnable.
     */
    public final MediaSessionConnector.PlaybackPreparer mediaSessionCallback = new MediaSessionConnector.PlaybackPreparer() {
        @Override
        public long getSupportedPrepareActions() {
            // No URI actions are listed, which matches the empty onPrepareFromUri below, so URI
            // requests are not advertised to controllers.
            return PlaybackStateCompat.ACTION_PREPARE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                    | PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                    | PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH;
        }

        @Override
        public void onPrepareFromUri(Uri uri, boolean playWhenReady, Bundle extras) {
        }

        @Override
        public void onPrepare(boolean z) {
            if (z)
                RadioPlayerService.runPlayTask(RadioPlayerService.this);
        }

        @Override
        public void onPrepareFromMediaId(String str, boolean z, Bundle bundle) {
            // Media ids are combined item ids, which LongUtils splits back into a radio id and a
            // recording id. The selection is restored only when it differs, so asking again for
            // the current item keeps the repository as it is. Long.parseLong throws
            // NumberFormatException on a non-numeric id.
            LongUtils currentItem = StationViewModel.getInstance(RadioPlayerService.this.getApplication()).currentItem;
            long parsedId = Long.parseLong(str);
            if (currentItem == null || currentItem.itemId != parsedId) {
                StationViewModel stationRepository = StationViewModel.getInstance(RadioPlayerService.this.getApplication());
                if (stationRepository.currentItem == null || stationRepository.currentItem.itemId != parsedId) {
                    stationRepository.restoreSelection(LongUtils.radioIdFrom(parsedId), LongUtils.recordingIdFrom(parsedId));
                }
            }
            if (z)
                RadioPlayerService.runPlayTask(RadioPlayerService.this);
        }

        @Override
        public void onPrepareFromSearch(String str, boolean z, Bundle bundle) {
            // Resolves a query to one radio. A non-blank query takes the first search match, and a
            // blank one takes the current station's radio; when neither yields a radio, the first
            // active radio is used. With no radio at all it falls back to onPrepare. The chosen
            // radio becomes an item id with recording id 0 and goes through onPrepareFromMediaId.
            Radio radioItem;
            if (!str.trim().isEmpty()) {
                QueryBuilder<Radio> builder = RadioQueries.searchRadios(RadioPlayerService.this.getApplication(), str);
                builder.limit(1);
                radioItem = builder.unique();
            } else {
                radioItem = RadioPlayerService.this.getCurrentStation().radio;
            }
            if (radioItem == null) {
                radioItem = RadioQueries.getFirstActiveRadio(RadioPlayerService.this.getApplication());
            }
            if (radioItem != null) {
                onPrepareFromMediaId(String.valueOf(LongUtils.itemIdOf(radioItem.id.longValue(), 0L)), z, bundle);
            } else
                onPrepare(z);
        }

        @Override
        public boolean onCommand(Player player, String str, Bundle bundle, ResultReceiver resultReceiver) {
            return false;
        }
    };
    /**
     * Advertises skipping and shuffle only when a navigation list is set and its id is not 130,
     * 330 or 910. Skip requests post previousRunnable or nextRunnable, and the queue callbacks are
     * left empty.
     */
    public final MediaSessionConnector.QueueNavigator actionsProvider = new MediaSessionConnector.QueueNavigator() {
        @Override
        public long getSupportedQueueNavigatorActions(Player player) {
            StationViewModel.NavigationState navigationState = StationViewModel.getInstance(RadioPlayerService.this.getApplication()).navigationState;
            boolean supported = false;
            if (navigationState != null) {
                int listId = navigationState.category.itemId;
                if (listId != 130 && listId != 330 && listId != 910) {
                    supported = true;
                }
            }
            // skip to previous, skip to next and shuffle
            return supported ? 262192L : 0L;
        }

        @Override
        public void onTimelineChanged(Player player) {
        }

        @Override
        public void onCurrentMediaItemIndexChanged(Player player) {
        }

        @Override
        public long getActiveQueueItemId(Player player) {
            // There is no real session queue, so no active queue item is ever reported.
            return MediaSessionCompat.QueueItem.UNKNOWN_ID;
        }

        @Override
        public void onSkipToPrevious(Player player) {
            HandlerDispatcher.getInstance().post(RadioPlayerService.this.previousRunnable);
        }

        @Override
        public void onSkipToQueueItem(Player player, long id) {
        }

        @Override
        public void onSkipToNext(Player player) {
            HandlerDispatcher.getInstance().post(RadioPlayerService.this.nextRunnable);
        }

        @Override
        public boolean onCommand(Player player, String str, Bundle bundle, ResultReceiver resultReceiver) {
            return false;
        }
    };
    /**
     * Receives decoded audio from RecordingRenderersFactory, which initPlayer wires to this sink,
     * and appends each buffer to recordingFile.
     */
    public final AudioDataSink recordingSink = new AudioDataSink() {
        @Override
        public void onAudioData(ByteBuffer byteBuffer) {
            try {
                // Buffers are dropped unless recording is on and the file already exists, so the
                // file has to be created before recording is set to true.
                if (byteBuffer == null || !RadioPlayerService.recording || RadioPlayerService.this.recordingFile == null
                        || !RadioPlayerService.this.recordingFile.exists())
                    return;
                // Rewinds the buffer so that all of it is written from the start, whatever
                // position it arrives at.
                byteBuffer.position(0);
                // The file is opened in append mode for every buffer, which keeps earlier audio;
                // the stream and channel are closed after each write by try-with-resources.
                try (FileOutputStream fileOutputStream = new FileOutputStream(RadioPlayerService.this.recordingFile, true);
                        FileChannel channel = fileOutputStream.getChannel()) {
                    channel.write(byteBuffer);
                }
            } catch (Exception exc) {
                // A write failure is logged and a stop is posted, so a failing disk ends the
                // recording instead of failing again on every later buffer.
                LogUtils.error(RadioPlayerService.this.getApplication(), exc);
                RadioPlayerService.stopRecording(RadioPlayerService.this);
            }
        }

        @Override
        public void flush(int sampleRateHz, int channelCount, int encoding) {
            // The format the recording's WAV header is written with.
            RadioPlayerService.this.audioSampleRate = sampleRateHz;
            RadioPlayerService.this.audioChannels = channelCount;
        }
    };
    /**
     * The central play path, always reached through HandlerDispatcher. It has three outcomes:
     * resume a paused recording that is already loaded; only refresh metadata when the same item
     * is already buffering or playing; or build a new media source for the selected item.
     */
    public final Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            LongUtils currentStation = RadioPlayerService.this.getCurrentStation();
            Radio radioItem = currentStation.radio;
            Recording recordingItem = currentStation.recording;
            // Only recordings resume in place. A paused radio stream is not buffering or playing,
            // so it falls through and its source is rebuilt, which restarts the live stream.
            if (recordingItem != null && currentStation.equals(RadioPlayerService.this.currentItem)
                    && RadioPlayerService.isPausedState(RadioPlayerService.this.mediaController.getPlaybackState().getState())) {
                RadioPlayerService.this.player.setPlayWhenReady(true);
                RadioPlayerService.this.startMetadataRefresh();
            } else {
                if (RadioPlayerService.this.currentItem != null) {
                    if (RadioPlayerService.this.currentItem.equals(currentStation)) {
                        PlaybackStateCompat compat = RadioPlayerService.this.mediaController.getPlaybackState();
                        if (RadioPlayerService.isBufferingState(compat.getState()) || RadioPlayerService.isPlayingState(compat.getState())) {
                            RadioPlayerService.this.startMetadataRefresh();
                            return;
                        }
                    }
                    // Leaving a radio, or restarting the same one, first sends any pending rating
                    // token for the radio that was loaded.
                    if (RadioPlayerService.this.currentItem.isRadio()) {
                        RadioPlayerService radioPlayerService = RadioPlayerService.this;
                        RadioPlayerService.submitPendingRating(radioPlayerService, radioPlayerService.currentItem.radioId);
                    }
                }
                if (radioItem != null) {
                    String podcastLink;
                    if (recordingItem != null) {
                        // Recordings are tagged "#FILE" so the same suffix switch handles them.
                        // Radio stream URLs are expected to end in "#EXT" or "#HLS"; for example,
                        // "stream#HLS" gives the type HLS.
                        podcastLink = recordingItem.fileName + "#FILE";
                    } else {
                        podcastLink = radioItem.streamUrl;
                    }
                    // Takes the text after the last '#'. A URL without '#' gives lastIndexOf -1
                    // and so the whole URL, which reaches the default case and throws
                    // IllegalStateException.
                    String type = podcastLink.substring(podcastLink.lastIndexOf("#") + 1);
                    MediaSource mediaSource;
                    switch (type) {
                        case "EXT": {
                            String streamUrl = podcastLink.replace("#EXT", "").replaceFirst("icy", "http");
                            DataSource.Factory factory = RadioPlayerService.this.createDataSourceFactory(streamUrl);
                            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                            Uri parse = Uri.parse(streamUrl);
                            // The loader checks whether to continue loading every 1048576 bytes,
                            // which is 1 MiB.
                            mediaSource = new ProgressiveMediaSource.Factory(factory, extractorsFactory)
                                    .setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(MediaItem.fromUri(parse));
                            break;
                        }
                        case "HLS": {
                            String streamUrl = podcastLink.replace("#HLS", "");
                            DataSource.Factory factory = RadioPlayerService.this.createDataSourceFactory(streamUrl);
                            HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(factory);
                            Uri parse = Uri.parse(streamUrl);
                            mediaSource = hlsFactory.createMediaSource(MediaItem.fromUri(parse));
                            break;
                        }
                        case "FILE": {
                            String fileName = podcastLink.replace("#FILE", "");
                            File podcastDir = RecordQueries.getPodcastDir(RadioPlayerService.this.getApplication());
                            File file = new File(podcastDir, fileName);
                            // A missing file leaves mediaSource null: currentItem is still updated
                            // below, but nothing is loaded or played and no error is shown.
                            if (file.exists()) {
                                DefaultDataSourceFactory localFactory = new DefaultDataSourceFactory(RadioPlayerService.this, "local");
                                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                                Uri parse = Uri.parse(file.toURI().toString());
                                mediaSource = new ProgressiveMediaSource.Factory(localFactory, extractorsFactory)
                                        .setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(MediaItem.fromUri(parse));
                            } else {
                                mediaSource = null;
                            }
                            break;
                        }
                        default:
                            throw new IllegalStateException("Unsupported type: " + type);
                    }
                    // currentItem is set before loading, so an exception below still marks this
                    // item as the one that is loaded.
                    RadioPlayerService.this.currentItem = currentStation;
                    if (mediaSource != null) {
                        try {
                            // A running recording is stopped before the source changes, so audio
                            // from the new item is not appended to the old file.
                            if (RadioPlayerService.recording) {
                                RadioPlayerService.stopRecording(RadioPlayerService.this);
                            }
                            LongUtils currentStation2 = RadioPlayerService.this.getCurrentStation();
                            if (currentStation2 != null) {
                                MetadataArtUpdater playbackManager = RadioPlayerService.this.getPlaybackManager();
                                PlaybackMetadata metadata = playbackManager.getMetadataHelper();
                                // The metadata fields are blanked and pushed with the new item, so
                                // the previous station's song, genre and website do not stay
                                // visible.
                                metadata.songTitle = "";
                                metadata.name = "";
                                metadata.genre = "";
                                metadata.website = "";
                                metadata.songTitle = "";
                                playbackManager.startMetadataUpdate(currentStation2, metadata, true, null, null, null);
                            }
                            try {
                                // Takes the shared wake lock without a timeout while playing;
                                // stopRunnable and the failure path below later acquire it with a
                                // timeout through acquireWakeLock. A SecurityException is ignored,
                                // so a missing permission does not block playback.
                                WakeLockHolder wakeLockManager = WakeLockHolder.getInstance(RadioPlayerService.this.getApplicationContext());
                                wakeLockManager.ensureWakeLock();
                                PowerManager.WakeLock wakeLock = wakeLockManager.wakeLock;
                                if (wakeLock != null)
                                    wakeLock.acquire();
                            } catch (SecurityException unused) {
                            }
                            RadioPlayerService.this.mediaSession.setActive(true);
                            RadioPlayerService.this.player.setMediaSource(mediaSource);
                            RadioPlayerService.this.player.prepare();
                            RadioPlayerService.this.player.setPlayWhenReady(true);
                            // Repeat mode 0 is Player.REPEAT_MODE_OFF. acquireWakeLock reads this
                            // mode to choose its timeout.
                            RadioPlayerService.this.player.setRepeatMode(0);
                            PreferencesManager.getInstance(RadioPlayerService.this.getApplicationContext()).incrementPageviews();
                            // Stamps lastPlayedAt or lastPlayed with the current time through the
                            // DAO. For radios it then starts a rating exchange with an empty
                            // payload and value 0; the token in the reply becomes ratingPayload
                            // for submitPendingRating.
                            if (currentStation.isRadio()) {
                                Application application = RadioPlayerService.this.getApplication();
                                long radioId = currentStation.radioId;
                                long currentTimeMillis = System.currentTimeMillis();
                                AbstractDao radioDao = RadioQueries.getRadioDao(application);
                                Radio radio = (Radio) radioDao.load(radioId);
                                if (radio != null) {
                                    radio.lastPlayedAt = currentTimeMillis;
                                    radioDao.update(radio);
                                }
                                RadioPlayerService radioPlayerService = RadioPlayerService.this;
                                long ratedRadioId = currentStation.radioId;
                                radioPlayerService.ratingPayload = "";
                                radioPlayerService.submitRating(ratedRadioId, "", 0);
                            } else if (currentStation.isRecording()) {
                                Application application = RadioPlayerService.this.getApplication();
                                long recordingId = currentStation.recordingId;
                                long currentTimeMillis = System.currentTimeMillis();
                                AbstractDao recordingDao = RecordQueries.getRecordDao(application);
                                Recording recording = (Recording) recordingDao.load(recordingId);
                                if (recording != null) {
                                    recording.lastPlayed = currentTimeMillis;
                                    recordingDao.update(recording);
                                }
                            }
                        } catch (Exception unused2) {
                            // On any failure the error text replaces the song title, and a timed
                            // wake lock is taken in place of the open-ended one.
                            RadioPlayerService.this.showPlaybackError();
                            RadioPlayerService.acquireWakeLock(RadioPlayerService.this);
                        }
                    }
                }
            }
        }
    };
    /**
     * Posted by onPlayerStateChanged on state 4, Player.STATE_ENDED. It acts only when playback is
     * still wanted and the current item is a recording, and then calls playNextStation.
     */
    public final Runnable endedRunnable = new Runnable() {
        @Override
        public void run() {
            SimpleExoPlayer player = RadioPlayerService.this.player;
            if (player != null && player.getPlayWhenReady()) {
                LongUtils currentStation = RadioPlayerService.this.getCurrentStation();
                if (currentStation != null && currentStation.isRecording()) {
                    RadioPlayerService.this.playNextStation();
                }
            }
        }
    };
    /**
     * Asks StationViewModel for the neighbour of the current item id and plays it through the
     * session's transport controls. The request therefore comes back through onPrepareFromMediaId
     * and playRunnable. Nothing happens when previousItem returns null.
     */
    public final Runnable previousRunnable = new Runnable() {
        @Override
        public void run() {
            LongUtils currentStation = RadioPlayerService.this.getCurrentStation();
            if (currentStation != null) {
                LongUtils previousStation = RadioPlayerService.this.getStationRepository().previousItem(currentStation.itemId);
                if (previousStation != null)
                    RadioPlayerService.this.mediaController.getTransportControls().playFromMediaId(String.valueOf(previousStation.itemId), null);
            }
        }
    };
    /**
     * Mirrors previousRunnable with nextItem, so moving forward also goes through the session and
     * playRunnable and stops quietly when there is no next item.
     */
    public final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            LongUtils currentStation = RadioPlayerService.this.getCurrentStation();
            if (currentStation != null) {
                LongUtils nextStation = RadioPlayerService.this.getStationRepository().nextItem(currentStation.itemId);
                if (nextStation != null)
                    RadioPlayerService.this.mediaController.getTransportControls().playFromMediaId(String.valueOf(nextStation.itemId), null);
            }
        }
    };
    /**
     * Needs at least two items in the repository list; with one or none, nothing is played.
     */
    public final Runnable shuffleRunnable = new Runnable() {
        @Override
        public void run() {
            LongUtils currentStation = RadioPlayerService.this.getCurrentStation();
            if (currentStation != null) {
                StationViewModel stationRepository = RadioPlayerService.this.getStationRepository();
                long currentId = currentStation.itemId;
                List<LongUtils> stations = stationRepository.items;
                LongUtils stationDto;
                if (stations != null && stations.size() > 1) {
                    boolean found = false;
                    stationDto = null;
                    // pick random entries until one differs from the current station
                    while (!found) {
                        // nextInt(size) always lies in 0..size-1. For example, with 3 items and
                        // the current one at index 1, draws of 1 repeat until 0 or 2 comes up.
                        int nextInt = new Random().nextInt(stationRepository.items.size());
                        if (nextInt >= 0 && nextInt < stationRepository.items.size()) {
                            stationDto = stationRepository.items.get(nextInt);
                            if (stationDto != null && stationDto.itemId != currentId) {
                                found = true;
                            }
                        }
                    }
                } else {
                    stationDto = null;
                }
                if (stationDto != null)
                    RadioPlayerService.this.mediaController.getTransportControls().playFromMediaId(String.valueOf(stationDto.itemId), null);
            }
        }
    };
    /**
     * Pauses rather than stops, so a paused recording can later resume in playRunnable. For radios
     * it flushes the pending rating and stops recording. The equalizer is then detached and
     * released, and acquireWakeLock takes a timed lock.
     */
    public final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            RadioPlayerService.this.player.setPlayWhenReady(false);
            LongUtils currentStation = RadioPlayerService.this.getCurrentStation();
            if (currentStation.isRadio()) {
                RadioPlayerService.submitPendingRating(RadioPlayerService.this, currentStation.radioId);
                RadioPlayerService.stopRecording(RadioPlayerService.this);
            }
            EqualizerEvents equalizerEvents = RadioPlayerService.this.sleepTimer;
            if (equalizerEvents != null) {
                equalizerEvents.detach();
                equalizerEvents.release();
            }
            RadioPlayerService.acquireWakeLock(RadioPlayerService.this);
        }
    };
    /**
     * A single shared instance whose reset flag is set by whoever posts it:
     * createControlDispatcher sets false, and postPlaybackEndTask sets its argument.
     */
    public final PlaybackEndTask playbackEndTask = new PlaybackEndTask();
    /**
     * Applies each ramp step only while the session reports state 3, playing; with no controller,
     * 3 is assumed. Otherwise it removes the ramper's pending step from its handler, which ends
     * the fade.
     */
    public final VolumeRampListener volumeStepListener = new VolumeRampListener() {
        @Override
        public void onVolumeStep(int i) {
            MediaControllerCompat mediaControllerCompat = RadioPlayerService.this.mediaController;
            if (RadioPlayerService.isPlayingState(mediaControllerCompat != null ? mediaControllerCompat.getPlaybackState().getState() : 3)) {
                RadioPlayerService.this.postVolume(i);
            } else {
                VolumeRamper ramper = RadioPlayerService.this.volumeRamper;
                Handler handler = ramper.handler;
                if (handler != null) {
                    Runnable runnable = ramper.stepRunnable;
                    if (runnable != null)
                        handler.removeCallbacks(runnable);
                }
            }
        }
    };
    public final Runnable invalidateSessionRunnable = new Runnable() {
        @Override
        public void run() {
            // Makes the connector publish the playback state again. Callers include onPlayerError
            // and postStateUpdate.
            RadioPlayerService.this.sessionConnector.invalidateMediaSessionPlaybackState();
        }
    };

    /**
     * Maps a PlaybackStateCompat state to a display label. Idle and paused share the paused text,
     * and error or unknown states give an empty string.
     */
    public static String getStateLabel(Context context, int i) {
        Context applicationContext = context.getApplicationContext();
        if (isBufferingState(i))
            return applicationContext.getText(R.string.playbackstate_loading).toString();
        if (isPlayingState(i))
            return applicationContext.getText(R.string.playbackstate_playing).toString();
        if (isIdleState(i) || isPausedState(i))
            return applicationContext.getText(R.string.playbackstate_paused).toString();
        return "";
    }

    /**
     * Builds an explicit intent for this service carrying only an action; the action is processed
     * by ActionDispatcher through handleStartIntent.
     */
    public static Intent createActionIntent(Context context, String str) {
        Intent intent = new Intent(context.getApplicationContext(), RadioPlayerService.class);
        intent.setAction(str);
        return intent;
    }

    /**
     * Tries a plain startService when the service is already running or canStartForeground is
     * true. If that is skipped or throws, for example under background start limits, it falls back
     * to startForegroundService and adds startForeground, so that handleStartIntent shows the
     * foreground notification.
     */
    public static void startServiceSafely(Context context, Intent intent, boolean canStartForeground) {
        boolean started = false;
        if (running || canStartForeground) {
            try {
                context.getApplicationContext().startService(intent);
                started = true;
            } catch (Exception e) {
            }
        }
        if (!started) {
            intent.putExtra("startForeground", true);
            ContextCompat.startForegroundService(context.getApplicationContext(), intent);
        }
    }

    /**
     * Sends the stored token only when it is non-blank, with value 20, and clears it in every
     * case. Each token is therefore sent at most once from here.
     */
    public static void submitPendingRating(RadioPlayerService mediaBrowserService, long radioId) {
        String payload = mediaBrowserService.ratingPayload;
        if (payload != null && !payload.trim().isEmpty()) {
            mediaBrowserService.submitRating(radioId, mediaBrowserService.ratingPayload, 20);
        }
        mediaBrowserService.ratingPayload = "";
    }

    /**
     * Chooses 600000 ms (10 minutes) when keepAlive is set or the player repeats one item, and
     * 60000 ms (1 minute) otherwise. It then acquires the shared lock with that timeout. A
     * SecurityException is ignored.
     */
    public static void acquireWakeLock(RadioPlayerService mediaBrowserService) {
        boolean longTimeout = true;
        if (!mediaBrowserService.keepAlive) {
            SimpleExoPlayer player = mediaBrowserService.player;
            if (player.getRepeatMode() != Player.REPEAT_MODE_ONE) {
                longTimeout = false;
            }
        }
        try {
            WakeLockHolder wakeLockManager = WakeLockHolder.getInstance(mediaBrowserService.getApplicationContext());
            long timeout = longTimeout ? 600000L : 60000L;
            wakeLockManager.ensureWakeLock();
            PowerManager.WakeLock wakeLock = wakeLockManager.wakeLock;
            if (wakeLock != null)
                wakeLock.acquire(timeout);
        } catch (SecurityException unused) {
        }
    }

    /**
     * Every play request funnels through here, so playRunnable runs from HandlerDispatcher's queue
     * rather than on the caller's stack.
     */
    public static void runPlayTask(RadioPlayerService mediaBrowserService) {
        HandlerDispatcher.getInstance().post(mediaBrowserService.playRunnable);
    }

    /**
     * Sets the alarm's starting volume as a share of the maximum. For example, volumeLevel 50 with
     * a maximum of 15 gives (int)(0.5 * 15) = 7. It then ramps from 0 to 100 over snoozeInterval *
     * 1000 ms, or posts 100 at once. Any exception, such as a null volumeLevel, falls back to half
     * the music stream maximum and a posted 100.
     */
    public static void updateVolume(RadioPlayerService mediaBrowserService) {
        try {
            AlarmEntity alarm = mediaBrowserService.sleepTimerRecord;
            if (alarm != null) {
                Integer volume = alarm.volumeLevel;
                MediaControllerCompat mediaControllerCompat = mediaBrowserService.mediaController;
                // Prefers the maximum from the session's playback info; stream 3 is
                // AudioManager.STREAM_MUSIC.
                int streamMaxVolume = mediaControllerCompat != null && mediaControllerCompat.getPlaybackInfo() != null
                        ? mediaBrowserService.mediaController.getPlaybackInfo().getMaxVolume()
                        : mediaBrowserService.getAudioManager().getStreamMaxVolume(3);
                mediaBrowserService.setVolume((int) (volume.intValue() / 100.0F * streamMaxVolume));
                Integer fadeInSeconds = mediaBrowserService.sleepTimerRecord.snoozeInterval;
                if (fadeInSeconds != null && fadeInSeconds.intValue() > 0) {
                    if (mediaBrowserService.volumeRamper == null)
                        mediaBrowserService.volumeRamper = new VolumeRamper(mediaBrowserService.volumeStepListener);
                    mediaBrowserService.volumeRamper.start(0, 100, mediaBrowserService.sleepTimerRecord.snoozeInterval.intValue() * 1000);
                } else {
                    mediaBrowserService.postVolume(100);
                }
            }
        } catch (Exception unused) {
            mediaBrowserService.setVolume(mediaBrowserService.getAudioManager().getStreamMaxVolume(3) / 2);
            mediaBrowserService.postVolume(100);
        }
    }

    /**
     * Builds browse children for a path of numeric segments separated by '/'. "ROOT" lists the
     * three sections, a section id lists its fixed lists, and a list id loads stations into
     * StationViewModel and pages them with buildStationPage. Genre and regional lists add levels
     * for genre, country and province. The result is sent on every path that reaches the end.
     */
    public static void loadMediaChildren(RadioPlayerService mediaBrowserService, String str,
            MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
        ArrayList<MediaBrowserCompat.MediaItem> arrayList = new ArrayList<>();
        List<MediaBrowserCompat.MediaItem> items = arrayList;
        String str2 = str;
        // RECENT rebuilds a path from the saved navigation; for example, page 100, selection 140
        // and genre 7 give "100/140/7/". Without saved navigation the root is shown.
        if (str.equals("RECENT")) {
            NavigationStore.NavigationData navigationData = NavigationStore.getInstance(mediaBrowserService.getApplication()).getNavigation();
            if (navigationData != null) {
                str2 = navigationData.page + "/";
                NavigationStore.ListItem listItem = navigationData.selection;
                if (listItem != null) {
                    str2 = str2 + listItem.itemId + "/";
                    NavigationStore.NavigationTarget navigationTarget = listItem.target;
                    if (navigationTarget != null) {
                        if (navigationTarget instanceof NavigationStore.GenreTarget) {
                            NavigationStore.GenreTarget genreTarget = (NavigationStore.GenreTarget) navigationTarget;
                            str2 = str2 + genreTarget.genreId + "/";
                        } else if (navigationTarget instanceof NavigationStore.ProvinceTarget) {
                            NavigationStore.ProvinceTarget provinceTarget = (NavigationStore.ProvinceTarget) navigationTarget;
                            if (provinceTarget.countryId != null) {
                                str2 = str2 + provinceTarget.countryId + "/";
                            }
                            if (provinceTarget.provinceId != null)
                                str2 = str2 + provinceTarget.provinceId + "/";
                        }
                    }
                }
            } else
                str2 = "ROOT";
        }
        if (str2.equals("ROOT")) {
            arrayList.add(new MediaBrowserCompat.MediaItem(
                    new MediaDescriptionCompat.Builder().setMediaId("1/").setTitle(mediaBrowserService.getText(R.string.main_navigation_home)).build(),
                    1));
            arrayList.add(new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder().setMediaId("100/").setTitle(mediaBrowserService.getText(R.string.main_navigation_radios)).build(), 1));
            arrayList.add(new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder().setMediaId("300/").setTitle(mediaBrowserService.getText(R.string.main_navigation_records)).build(), 1));
        } else {
            Integer segment;
            // Segment 1 is the list id. When it is missing or not a valid list id, the section's
            // menu is returned instead of stations.
            if (str2.startsWith("1/")) {
                segment = mediaBrowserService.buildStationPageSegment(str2, 1);
                if (segment == null || !NavigationStore.ListItem.isValidListId(segment)) {
                    for (RadioStation homeItem : PreferencesManager.getInstance(mediaBrowserService.getApplication())
                            .getHomePageConfigurations(mediaBrowserService.getApplication())) {
                        arrayList.add(new MediaBrowserCompat.MediaItem(
                                new MediaDescriptionCompat.Builder().setMediaId("1/" + homeItem.id + "/").setTitle(homeItem.title).build(),
                                1));
                    }
                }
            } else if (str2.startsWith("100/")) {
                segment = mediaBrowserService.buildStationPageSegment(str2, 1);
                if (segment == null || !NavigationStore.ListItem.isValidListId(segment)) {
                    arrayList.add(new MediaBrowserCompat.MediaItem(
                            new MediaDescriptionCompat.Builder().setMediaId("100/110/").setTitle(mediaBrowserService.getText(R.string.list_radio_all)).build(),
                            1));
                    arrayList.add(new MediaBrowserCompat.MediaItem(
                            new MediaDescriptionCompat.Builder().setMediaId("100/120/").setTitle(mediaBrowserService.getText(R.string.list_favourites)).build(),
                            1));
                    arrayList.add(new MediaBrowserCompat.MediaItem(
                            new MediaDescriptionCompat.Builder().setMediaId("100/130/").setTitle(mediaBrowserService.getText(R.string.list_lastplayed)).build(),
                            1));
                    arrayList.add(new MediaBrowserCompat.MediaItem(
                            new MediaDescriptionCompat.Builder().setMediaId("100/140/").setTitle(mediaBrowserService.getText(R.string.list_genres)).build(),
                            1));
                    arrayList.add(new MediaBrowserCompat.MediaItem(
                            new MediaDescriptionCompat.Builder().setMediaId("100/150/").setTitle(mediaBrowserService.getText(R.string.list_regional)).build(),
                            1));
                }
            } else if (str2.startsWith("300/")) {
                segment = mediaBrowserService.buildStationPageSegment(str2, 1);
                if (segment == null || !NavigationStore.ListItem.isValidListId(segment)) {
                    arrayList.add(new MediaBrowserCompat.MediaItem(
                            new MediaDescriptionCompat.Builder().setMediaId("300/310/").setTitle(mediaBrowserService.getText(R.string.list_records_all)).build(),
                            1));
                    arrayList.add(new MediaBrowserCompat.MediaItem(
                            new MediaDescriptionCompat.Builder().setMediaId("100/320/").setTitle(mediaBrowserService.getText(R.string.list_favourites)).build(),
                            1));
                    arrayList.add(new MediaBrowserCompat.MediaItem(
                            new MediaDescriptionCompat.Builder().setMediaId("100/330/").setTitle(mediaBrowserService.getText(R.string.list_lastplayed)).build(),
                            1));
                }
            } else {
                segment = null;
            }
            if (segment != null && NavigationStore.ListItem.isValidListId(segment)) {
                Integer segment2;
                StationViewModel.NavigationState listItemDto;
                // Genre list, with the path "…/140/<genre>/<page>/", selects that genre's
                // stations. Without a genre segment the genres themselves are listed, each with
                // its radio count as subtitle, and the navigation state is left unchanged.
                if (segment.intValue() == 140) {
                    Integer genreNode = mediaBrowserService.buildStationPageSegment(str2, 2);
                    segment2 = mediaBrowserService.buildStationPageSegment(str2, 3);
                    if (genreNode != null) {
                        listItemDto = new StationViewModel.NavigationState(new NavigationStore.ListItem(segment.intValue(),
                                new NavigationStore.GenreTarget(genreNode.longValue())));
                    } else {
                        Application application = mediaBrowserService.getApplication();
                        List<GenreEntity> genres = new AlarmListViewModel(application)
                                .getAlarms(LocaleHelper.getCurrentLocale(mediaBrowserService), true, true);
                        ArrayList<MediaBrowserCompat.MediaItem> genreItems = new ArrayList<>();
                        if (genres.size() > 0) {
                            Locale currentLocale = LocaleHelper.getCurrentLocale(mediaBrowserService);
                            for (GenreEntity genre : genres) {
                                if (genre != null) {
                                    genreItems.add(new MediaBrowserCompat.MediaItem(
                                            new MediaDescriptionCompat.Builder().setMediaId(str2 + genre.entityId + "/").setTitle(genre.getLocalizedDescription(currentLocale)).setSubtitle(genre.count + mediaBrowserService .getString(R.string.tvgenre_count_radios)).build(),
                                            1));
                                }
                            }
                        }
                        listItemDto = null;
                        items = genreItems;
                    }
                } else if (segment.intValue() != 150) {
                    // Every other list reads segment 2 as its page number.
                    segment2 = mediaBrowserService.buildStationPageSegment(str2, 2);
                    listItemDto = new StationViewModel.NavigationState(segment.intValue());
                } else {
                    // Regional list, with the path "…/150/<country>/<province>/<page>/". A missing
                    // country or province segment lists the next level instead. A country without
                    // provinces goes straight to its stations with a null province.
                    Integer countryNode = mediaBrowserService.buildStationPageSegment(str2, 2);
                    if (countryNode != null) {
                        Integer cityNode = mediaBrowserService.buildStationPageSegment(str2, 3);
                        if (cityNode != null) {
                            segment2 = mediaBrowserService.buildStationPageSegment(str2, 4);
                            listItemDto = new StationViewModel.NavigationState(new NavigationStore.ListItem(segment.intValue(),
                                    new NavigationStore.ProvinceTarget(countryNode.longValue(), cityNode.longValue())));
                        } else {
                            Application application = mediaBrowserService.getApplication();
                            ArrayList<City> provinces = (ArrayList<City>) new ProvinceRepository(application).getProvinces(countryNode.intValue(), true);
                            if (provinces.size() == 0) {
                                listItemDto = new StationViewModel.NavigationState(new NavigationStore.ListItem(segment.intValue(),
                                        new NavigationStore.ProvinceTarget(countryNode.longValue(), null)));
                                segment2 = null;
                            } else {
                                ArrayList<MediaBrowserCompat.MediaItem> cityItems = new ArrayList<>();
                                if (provinces.size() > 0) {
                                    Locale currentLocale = LocaleHelper.getCurrentLocale(mediaBrowserService);
                                    for (City provinceItemDto : provinces) {
                                        if (provinceItemDto != null) {
                                            cityItems.add(new MediaBrowserCompat.MediaItem(
                                                    new MediaDescriptionCompat.Builder().setMediaId(str2 + provinceItemDto.id + "/").setTitle(provinceItemDto.getLocalizedName(currentLocale)).setSubtitle(provinceItemDto.count + mediaBrowserService.getString(R.string.tvcity_count_radios)).build(),
                                                    1));
                                        }
                                    }
                                }
                                segment2 = null;
                                listItemDto = null;
                                items = cityItems;
                            }
                        }
                    } else {
                        Application application = mediaBrowserService.getApplication();
                        Locale locale = LocaleHelper.getCurrentLocale(mediaBrowserService);
                        CountryDao countryDao = ((MainApplication) application).daoSession.countryDao;
                        List<CountryEntity> countries = countryDao.queryBuilder().list();
                        ArrayList<CountryEntity> countryList = (ArrayList<CountryEntity>) countries;
                        RadioViewModel radioRepository = null;
                        // keep only countries that have radios
                        for (int i = countryList.size() - 1; i >= 0; i--) {
                            CountryEntity country = countryList.get(i);
                            if (radioRepository == null) {
                                radioRepository = new RadioViewModel(application);
                            }
                            if ((country.count = radioRepository.countByCountry(country.entityId)) <= 0L) {
                                countryList.remove(i);
                            }
                        }
                        if (locale != null) {
                            // Sorts the same list object that was filtered above, so the removals
                            // carry into the sorted result.
                            Collections.sort(countries, new CountryComparator(locale, 1L));
                        }
                        ArrayList<MediaBrowserCompat.MediaItem> countryItems = new ArrayList<>();
                        if (countryList.size() > 0) {
                            Locale currentLocale = LocaleHelper.getCurrentLocale(mediaBrowserService);
                            for (CountryEntity countryDto : countryList) {
                                if (countryDto != null) {
                                    countryItems.add(new MediaBrowserCompat.MediaItem(
                                            new MediaDescriptionCompat.Builder().setMediaId(str2 + countryDto.entityId + "/").setTitle(countryDto.getLocalizedName(currentLocale)).setSubtitle(countryDto.count + mediaBrowserService.getString(R.string.tvcity_count_radios)).build(),
                                            1));
                                }
                            }
                        }
                        segment2 = null;
                        listItemDto = null;
                        items = countryItems;
                    }
                }
                if (listItemDto != null) {
                    // Cuts the page segment off the path, so paging links are built from the list
                    // path. For example, "100/110/2/" becomes "100/110/" and page 2 is shown. A
                    // page of 0 leaves the path as it is.
                    if (segment2 != null && segment2.intValue() > 0)
                        str2 = str2.substring(0, str2.lastIndexOf(segment2 + "/"));
                    // Browsing a list also makes it the current navigation list, so next, previous
                    // and shuffle follow what was browsed. Items are loaded only when the
                    // repository has none yet.
                    mediaBrowserService.getStationRepository().updateNavigationState(listItemDto);
                    mediaBrowserService.startMetadataRefresh();
                    StationViewModel stationRepository = mediaBrowserService.getStationRepository();
                    if (stationRepository.items == null) {
                        stationRepository.loadItems(stationRepository.navigationState);
                    }
                    items = mediaBrowserService.buildStationPage(stationRepository.items, str2,
                            segment2 != null ? segment2.intValue() : 0);
                }
            }
        }
        result.sendResult(items);
    }

    /**
     * Posts RecordingTask with code 0 to the player handler instead of stopping inline, so callers
     * on any thread, the audio sink included, only enqueue the stop.
     */
    public static void stopRecording(RadioPlayerService mediaBrowserService) {
        HandlerDispatcher favouritesPriorityHandler = HandlerDispatcher.getInstance();
        favouritesPriorityHandler.postWithDelay(favouritesPriorityHandler.getPlayerHandler(), new RecordingTask(mediaBrowserService, 0), null);
    }

    /**
     * Pages items 200 at a time, with page i covering indexes i*200 up to (i+1)*200. For example,
     * with 450 items page 1 shows 200..399, a back link with id 0 titled with number 1, and a
     * forward link with id 2 titled with number 3. Items without a radio are skipped. Links use
     * flag 1 (browsable) and stations flag 2 (playable).
     */
    public final List<MediaBrowserCompat.MediaItem> buildStationPage(List<LongUtils> list, String str,
            int i) {
        ArrayList<MediaBrowserCompat.MediaItem> arrayList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            String imageUrl = PreferencesManager.getInstance(getApplicationContext()).getImageUrl();
            Locale currentLocale = LocaleHelper.getCurrentLocale(this);
            int i2 = i * 200;
            int size = list.size() < (i2 + 200) ? list.size() : i2 + 200;
            if (i > 0) {
                arrayList.add(new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder().setMediaId(str + (i - 1) + "/").setTitle(getString(R.string.page_number, String.valueOf(i))).build(), 1));
            }
            while (i2 < size) {
                LongUtils item = list.get(i2);
                if (item != null && item.radio != null) {
                    String string = item.radio.name;
                    String format;
                    // The subtitle is the recording's trimmed title, or its start date when the
                    // title is blank; for radios it is the country name, else the city name, else
                    // empty.
                    if (item.recording != null) {
                        if (item.recording.title == null
                                || item.recording.title.trim().isEmpty()) {
                            format = MiscUtils.formatDate(Long.valueOf(item.recording.startTime));
                        } else {
                            format = item.recording.title.trim();
                        }
                    } else if (item.radio.getCountry() != null) {
                        format = item.radio.getCountry().getLocalizedName(currentLocale);
                    } else if (item.radio.getCity() != null) {
                        format = item.radio.getCity().getLocalizedName(currentLocale);
                    } else {
                        format = "";
                    }
                    arrayList.add(new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder().setMediaId(String.valueOf(item.itemId)).setTitle(string).setSubtitle(format).setIconUri(Uri.parse(imageUrl + item.radio.logoUrl)).build(), 2));
                }
                i2++;
            }
            if (list.size() > size) {
                arrayList.add(new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder().setMediaId(str + (i + 1) + "/").setTitle(getString(R.string.page_number, String.valueOf(i + 2))).build(), 1));
            }
        }
        return arrayList;
    }

    /**
     * Returns the cached alarm when its id matches, otherwise loads the alarm by id and caches
     * whatever comes back, including null.
     */
    public final AlarmEntity getCachedRecord(Long recordId) {
        AlarmEntity record = sleepTimerRecord;
        if (record == null || !record.entityId.equals(recordId))
            sleepTimerRecord = (AlarmEntity) AlarmQueries.getAlarmDao(getApplication()).load(recordId);
        return sleepTimerRecord;
    }

    public final AudioManager getAudioManager() {
        if (audioManager == null)
            audioManager = (AudioManager) getSystemService("audio");
        return audioManager;
    }

    /**
     * Null when the repository has no selected item.
     */
    public final LongUtils getCurrentStation() {
        return getStationRepository().currentItem;
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        // Uses the first selected audio format. It publishes that format's ICY headers when
        // present, else a header carrying only the bitrate, and nothing when neither exists.
        for (Tracks.Group group : tracks.getGroups()) {
            if (group.getType() == C.TRACK_TYPE_AUDIO && group.isSelected()) {
                Format format = group.getTrackFormat(0);
                Metadata metadata = format.metadata;
                IcyHeaders icyHeaders;
                if (metadata != null && metadata.length() > 0 && metadata.get(0) instanceof IcyHeaders) {
                    icyHeaders = (IcyHeaders) metadata.get(0);
                } else {
                    int bitrate = format.bitrate;
                    if (bitrate > 0)
                        icyHeaders = new IcyHeaders(bitrate, null, null, null, false, 1);
                    else
                        icyHeaders = null;
                }
                if (icyHeaders != null) {
                    updateSessionState(icyHeaders, null, null);
                }
                return;
            }
        }
    }

    /**
     * An HTTPS URL that needs the TLS patch discards the general factory and client and stores a
     * true preference flag, so they are rebuilt below. The scheme check upper-cases the URL first,
     * so "Https:" also counts as HTTPS. Both factories are cached across calls.
     */
    public final DataSource.Factory createDataSourceFactory(String str) {
        boolean https = str.toUpperCase().startsWith("HTTPS");
        if (https && HttpClientFactory.needsTlsPatch()) {
            dataSourceFactory = null;
            this.httpClient = null;
            PreferencesManager manager = PreferencesManager.getInstance(getApplicationContext());
            manager.setBooleanPreference("SslFixNeeded", manager.sslFixNeeded = Boolean.TRUE);
        }
        DataSource.Factory factory;
        if (https && HttpClientFactory.useDefaultHttpStack) {
            if (httpDataSourceFactory == null) {
                String userAgent = ((MainApplication) getApplication()).userAgent;
                httpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setConnectTimeoutMs(8000)
                        .setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true);
            }
            factory = httpDataSourceFactory;
        } else {
            if (dataSourceFactory == null) {
                if (this.httpClient == null) {
                    try {
                        // If the custom builder fails, a default OkHttpClient is used instead.
                        OkHttpClient.Builder builder = HttpClientFactory.buildClientBuilder(getApplicationContext(), null);
                        this.httpClient = builder.build();
                    } catch (Exception e) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        this.httpClient = builder.build();
                    }
                }
                String userAgent = ((MainApplication) getApplication()).userAgent;
                dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setAllowCrossProtocolRedirects(true);
            }
            factory = dataSourceFactory;
        }
        return factory;
    }

    /**
     * Returns the numeric segment at index i of a '/'-separated path, or null when the path is
     * shorter or the segment is empty. For example, "100/140/7/" gives 100, 140 and 7 for indexes
     * 0 to 2 and null for 3, because split drops the trailing empty string. A non-numeric segment
     * throws NumberFormatException.
     */
    public final Integer buildStationPageSegment(String str, int i) {
        String[] split = str.split("/");
        return i < split.length && !split[i].isEmpty() ? Integer.valueOf(Integer.parseInt(split[i])) : null;
    }

    public final StationViewModel getStationRepository() {
        return StationViewModel.getInstance(getApplication());
    }

    /**
     * Built once and seeded with the current item only when that item has a radio; its callbacks
     * return to this service through ServiceCallbackAdapter.
     */
    public final MetadataArtUpdater getPlaybackManager() {
        if (playbackManager == null) {
            LongUtils itemDto = getCurrentStation();
            LongUtils initialItem = itemDto == null || itemDto.radio == null ? null : itemDto;
            playbackManager = new MetadataArtUpdater(getApplication(), initialItem, new ServiceCallbackAdapter(this));
        }
        return playbackManager;
    }

    /**
     * Built again after releaseNotificationManager sets the field to null. A construction failure
     * is rethrown as IllegalStateException.
     */
    public final NotificationController getNotificationManager() {
        if (notificationManager == null) {
            try {
                notificationManager = new NotificationController(this);
            } catch (Exception e) {
                throw new IllegalStateException("Could not create a NotificationController", e);
            }
        }
        return notificationManager;
    }

    public final TelephonyManager getTelephonyManager() {
        if (telephonyManager == null)
            telephonyManager = (TelephonyManager) getSystemService("phone");
        return telephonyManager;
    }

    /**
     * Runs on every onCreate, with a null intent, and on every onStartCommand. The foreground
     * notification is shown before the player exists or whenever startForeground was requested by
     * startServiceSafely's fallback. A host application that is not MainApplication stops the
     * service after 500 ms; otherwise the intent goes to ActionDispatcher on the player handler.
     */
    public final void handleStartIntent(Intent intent) {
        boolean startForeground = intent != null && intent.getBooleanExtra("startForeground", false);
        if (player == null || startForeground) {
            getNotificationManager().showForeground();
        }
        Application application = getApplication();
        if (!(application instanceof MainApplication)) {
            HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
            dispatcher.postWithDelay(dispatcher.getPlayerHandler(), this::stopSelf, 500L);
        } else {
            HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
            dispatcher.postWithDelay(dispatcher.getPlayerHandler(), new ActionDispatcher(this, intent), null);
        }
    }

    /**
     * Builds the player first and then the session, connector and controller. Only after that are
     * the session token set and the notification connected, because the runnables in this class
     * read mediaController and sessionConnector. RecordingRenderersFactory feeds decoded audio to
     * recordingSink.
     */
    public final void initPlayer() {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        RecordingRenderersFactory renderersFactory = new RecordingRenderersFactory(this, recordingSink);
        SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).build();
        this.player = exoPlayer;
        // Content type music with usage media, which lets the player handle audio focus.
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                .setUsage(C.USAGE_MEDIA).build();
        exoPlayer.setAudioAttributes(audioAttributes, true);
        exoPlayer.setHandleAudioBecomingNoisy(true);
        // This service and the audio listener each follow the player once.
        exoPlayer.addListener(this);
        exoPlayer.addListener(audioVolumeListener);
        // ExoPlayer 2.19 makes the first audio session when it is built and reports only later
        // changes, so the effects are attached to that first one here.
        audioVolumeListener.onAudioSessionIdChanged(exoPlayer.getAudioSessionId());
        // Three custom actions are offered: start recording, stop recording and shuffle. Each acts
        // only when the action string matches, and hands the work to the player handler,
        // stopRecording or shuffleRunnable.
        MediaSessionConnector.CustomActionProvider startRecordingAction = new MediaSessionConnector.CustomActionProvider() {
            @Override
            public void onCustomAction(Player player, String str, Bundle bundle) {
                if (str.equalsIgnoreCase("CUSTOM.ACTION.RECORDING.START")) {
                    HandlerDispatcher favouritesPriorityHandler = HandlerDispatcher.getInstance();
                    favouritesPriorityHandler.postWithDelay(favouritesPriorityHandler.getPlayerHandler(), new RecordingStartTask(RadioPlayerService.this, 0), null);
                }
            }

            @Override
            public PlaybackStateCompat.CustomAction getCustomAction(Player player) {
                if (TextUtils.isEmpty("CUSTOM.ACTION.RECORDING.START")) {
                    throw new IllegalArgumentException("You must specify an action to build a CustomAction");
                }
                if (TextUtils.isEmpty("START RECORDING")) {
                    throw new IllegalArgumentException("You must specify a name to build a CustomAction");
                }
                return new PlaybackStateCompat.CustomAction.Builder("CUSTOM.ACTION.RECORDING.START", "START RECORDING", R.drawable.ic_round_fiber_manual_record_24px).build();
            }
        };
        MediaSessionConnector.CustomActionProvider stopRecordingAction = new MediaSessionConnector.CustomActionProvider() {
            @Override
            public void onCustomAction(Player player, String str, Bundle bundle) {
                if (str.equalsIgnoreCase("CUSTOM.ACTION.RECORDING.STOP")) {
                    stopRecording(RadioPlayerService.this);
                }
            }

            @Override
            public PlaybackStateCompat.CustomAction getCustomAction(Player player) {
                if (TextUtils.isEmpty("CUSTOM.ACTION.RECORDING.STOP")) {
                    throw new IllegalArgumentException("You must specify an action to build a CustomAction");
                }
                if (TextUtils.isEmpty("STOP RECORDING")) {
                    throw new IllegalArgumentException("You must specify a name to build a CustomAction");
                }
                return new PlaybackStateCompat.CustomAction.Builder("CUSTOM.ACTION.RECORDING.STOP", "STOP RECORDING", R.drawable.ic_round_stop_24px).build();
            }
        };
        MediaSessionConnector.CustomActionProvider shuffleAction = new MediaSessionConnector.CustomActionProvider() {
            @Override
            public void onCustomAction(Player player, String str, Bundle bundle) {
                if (str.equalsIgnoreCase("CUSTOM.ACTION.SHUFFLE")) {
                    HandlerDispatcher.getInstance().post(RadioPlayerService.this.shuffleRunnable);
                }
            }

            @Override
            public PlaybackStateCompat.CustomAction getCustomAction(Player player) {
                if (TextUtils.isEmpty("CUSTOM.ACTION.SHUFFLE")) {
                    throw new IllegalArgumentException("You must specify an action to build a CustomAction");
                }
                if (TextUtils.isEmpty("SHUFFLE")) {
                    throw new IllegalArgumentException("You must specify a name to build a CustomAction");
                }
                return new PlaybackStateCompat.CustomAction.Builder("CUSTOM.ACTION.SHUFFLE", "SHUFFLE", R.drawable.ic_round_shuffle_24px).build();
            }
        };
        // On API 20 and lower the session gets an explicit MediaButtonReceiver component for media
        // buttons; newer versions pass null.
        if (Build.VERSION.SDK_INT <= 20) {
            mediaSession = new MediaSessionCompat(
                    getApplicationContext(), "MyMediaSession",
                    new ComponentName(getApplicationContext(), MediaButtonReceiver.class),
                    null);
        } else {
            mediaSession = new MediaSessionCompat(getApplicationContext(), "MyMediaSession", null, null);
        }
        Bundle bundle = new Bundle();
        // These extras ask car media hosts to keep space for the queue, previous and next buttons
        // even while those actions are not offered.
        bundle.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_QUEUE", true);
        bundle.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", true);
        bundle.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", true);
        mediaSession.setExtras(bundle);
        sessionConnector = new MediaSessionConnector(mediaSession);
        controlDispatcher = createControlDispatcher(player);
        sessionConnector.setPlayer(controlDispatcher);
        sessionConnector.setCustomActionProviders(startRecordingAction, stopRecordingAction, shuffleAction);
        sessionConnector.setQueueNavigator(actionsProvider);
        sessionConnector.setErrorMessageProvider(playbackPreparer);
        sessionConnector.setMediaMetadataProvider(metadataProvider);
        sessionConnector.setPlaybackPreparer(mediaSessionCallback);
        MediaSessionCompat session = mediaSession;
        mediaController = session.getController();
        // Setting the session token a second time throws.
        setSessionToken(session.getSessionToken());
        getNotificationManager().connectSession();
        HandlerDispatcher mainLooperHandler = HandlerDispatcher.getInstance();
        // MediaSessionTask with code 1 is posted to the main handler once setup is complete.
        mainLooperHandler.postWithDelay(mainLooperHandler.getMainHandler(), new MediaSessionTask(this, 1), null);
    }

    /**
     * Plays the alarm's ringtone URI and keeps it in alertRingtone, so stopPlayer and
     * resetAlarmState can stop it. Any failure, including a null alarm, plays the default ringtone
     * instead, and that ringtone is not stored.
     */
    public final void playRingtone() {
        RingtonePlayer ringtoneManager = new RingtonePlayer(this);
        try {
            (alertRingtone = ringtoneManager.createRingtone(sleepTimerRecord.ringtoneUri)).play();
        } catch (Exception unused) {
            ringtoneManager.playDefaultRingtone();
        }
    }

    /**
     * Switches navigation to list 310 for a recording or 120 for a radio before playing, so later
     * skips walk that list. Playback goes through the session controller and so reaches
     * onPrepareFromMediaId.
     */
    public final void playStation(long radioId, long recordingId) {
        if (recordingId != 0L)
            getStationRepository().updateNavigationState(new StationViewModel.NavigationState(310));
        else
            getStationRepository().updateNavigationState(
                    new StationViewModel.NavigationState(120));
        mediaController.getTransportControls().playFromMediaId(String.valueOf(LongUtils.itemIdOf(radioId, recordingId)),
                null);
    }

    public final void playNextStation() {
        // Posts previousRunnable, so it moves to whatever neighbour previousItem returns.
        HandlerDispatcher.getInstance().post(previousRunnable);
    }

    /**
     * A non-radio item goes to playNextStation. Otherwise it finds the current entry in the
     * repository list and plays the one after it, wrapping to the first; for example, with radios
     * [5, 8, 9] and current 9 it plays 5. A current id missing from the list leaves index -1, so
     * the first entry is chosen. Radios need at least two entries. It throws
     * IllegalArgumentException when no candidate exists.
     */
    public final void playAdjacentStation(LongUtils itemDto) {
        if (itemDto != null && !itemDto.isRadio()) {
            playNextStation();
        } else {
            StationViewModel stationRepository = getStationRepository();
            boolean isRecording = stationRepository.currentItem.isRecording();
            int index = -1;
            LongUtils itemDto2 = null;
            if (isRecording) {
                RecordViewModel recordRepository = stationRepository.getRecordRepository();
                long c = LongUtils.recordingIdFrom(stationRepository.currentItem.recordingId);
                ArrayList<Recording> arrayList = (ArrayList<Recording>) recordRepository.getAllRecords();
                Recording recordingItem;
                if (arrayList.size() > 0) {
                    for (int i2 = 0; i2 < arrayList.size(); i2++) {
                        if (arrayList.get(i2).id.longValue() == c) {
                            index = i2;
                            break;
                        }
                    }
                    int i3 = index + 1;
                    recordingItem = i3 >= arrayList.size() ? arrayList.get(0) : arrayList.get(i3);
                } else {
                    recordingItem = null;
                }
                if (recordingItem != null) {
                    itemDto2 = new LongUtils(recordingItem.radioId, recordingItem.id, recordingItem.getRadio(), recordingItem);
                }
            } else {
                RadioViewModel radioRepository = stationRepository.getRadioRepository();
                long c2 = LongUtils.radioIdFrom(stationRepository.currentItem.itemId);
                ArrayList<Radio> arrayList2 = (ArrayList<Radio>) radioRepository.getGenres();
                Radio radioItem;
                if (arrayList2.size() > 1) {
                    for (int i5 = 0; i5 < arrayList2.size(); i5++) {
                        if (arrayList2.get(i5).id.longValue() == c2) {
                            index = i5;
                            break;
                        }
                    }
                    int i6 = index + 1;
                    radioItem = i6 >= arrayList2.size() ? arrayList2.get(0) : arrayList2.get(i6);
                } else {
                    radioItem = null;
                }
                if (radioItem != null) {
                    itemDto2 = new LongUtils(radioItem.id, 0L, radioItem, null);
                }
            }
            if (itemDto2 == null) {
                throw new IllegalArgumentException("Station not found, not active or no active favourite station available!");
            }
            playStation(itemDto2.radioId, itemDto2.recordingId);
        }
    }

    public final void startMetadataRefresh() {
        getPlaybackManager().refresh();
    }

    @Override
    public void attachBaseContext(Context context) {
        // Wraps the base context with the app's locale, so the getText and getString calls that
        // build browse items use it.
        super.attachBaseContext(LocaleHelper.wrapContext(context));
    }

    @Override
    public MediaBrowserServiceCompat.BrowserRoot onGetRoot(String str, int i, Bundle bundle) {
        boolean recent = bundle != null
                && bundle.getBoolean("android.service.media.extra.RECENT");
        Bundle extras = new Bundle();
        extras.putBoolean("android.media.browse.SEARCH_SUPPORTED", true);
        return new MediaBrowserServiceCompat.BrowserRoot(recent ? "RECENT" : "ROOT", extras);
    }

    public final void postInvalidateSession() {
        HandlerDispatcher.getInstance().post(invalidateSessionRunnable);
    }

    /**
     * Publishes the playback state again after the given delay.
     */
    public final void postStateUpdate(long delayMs) {
        HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
        dispatcher.postWithDelay(dispatcher.getPlayerHandler(), invalidateSessionRunnable, delayMs);
    }

    public final void postNotificationRefresh() {
        // The notification is rebuilt from HandlerDispatcher's queue, and getNotificationManager
        // creates a controller first if none exists.
        HandlerDispatcher.getInstance().post(() -> getNotificationManager().refresh());
    }

    /**
     * Refreshes the session's queue for the list now shown, as postInvalidateSession refreshes its
     * actions; it plays nothing.
     */
    public final void shuffleNext() {
        HandlerDispatcher.getInstance().post(() -> sessionConnector.invalidateMediaSessionQueue());
    }

    public final void releaseNotificationManager() {
        // Dismisses the controller and forgets it, so the next getNotificationManager call builds
        // a new one.
        NotificationController notificationController = this.notificationManager;
        if (notificationController != null) {
            notificationController.dismiss();
            this.notificationManager = null;
        }
    }

    @Override
    public void onPlayerStateChanged(boolean z, int i) {
        // State 4 is Player.STATE_ENDED; every other state change is ignored here.
        if (i == 4)
            HandlerDispatcher.getInstance().post(endedRunnable);
    }

    /**
     * Builds the Retrofit client once from the RatingBaseUrl preference; if that fails the client
     * stays null and is built again on the next call. The request is enqueued asynchronously with
     * the current time, and RatingCallback stores any returned token. Other errors are logged only
     * when they carry a message.
     */
    public final void submitRating(long j, String str, int i) {
        try {
            if (this.ratingClient == null) {
                Context applicationContext = getApplicationContext();
                Retrofit client = null;
                try {
                    String baseUrl = PreferencesManager.getInstance(applicationContext.getApplicationContext()).sharedPreferences
                            .getString("RatingBaseUrl", "");
                    OkHttpClient.Builder builder = HttpClientFactory.buildClientBuilder(applicationContext, null);
                    client = RetrofitFactory.buildRetrofit(baseUrl, builder.build());
                } catch (Exception e) {
                }
                this.ratingClient = client;
            }
            Retrofit retrofit = this.ratingClient;
            if (retrofit != null)
                retrofit.create(RatingApi.class).rate(j, str, System.currentTimeMillis(), i).enqueue(new RatingCallback());
        } catch (Exception e) {
            if (e.getMessage() != null) {
                LogUtils.error(getApplication(), e);
            }
        }
    }

    @Override
    public void onLoadChildren(final String str, final MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> jVar) {
        // The result is detached before returning, and the children are built on the player
        // handler; loadMediaChildren sends the result from there. Any exception is logged.
        jVar.detach();
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                try {
                    RadioPlayerService.loadMediaChildren(RadioPlayerService.this, str, jVar);
                } catch (Exception e) {
                    LogUtils.error(RadioPlayerService.this.getApplication(), e);
                }
            }
        };
        HandlerDispatcher trafficPriorityHandler = HandlerDispatcher.getInstance();
        trafficPriorityHandler.postWithDelay(trafficPriorityHandler.getPlayerHandler(), loadTask, null);
    }

    public final void showPlaybackError() {
        // Blanks the metadata, puts the localized error text in the song title, then refreshes
        // through the playback manager.
        MetadataArtUpdater playbackManager = getPlaybackManager();
        String string = getString(R.string.playbackstate_error);
        PlaybackMetadata metadata = playbackManager.getMetadataHelper();
        metadata.songTitle = "";
        metadata.name = "";
        metadata.genre = "";
        metadata.website = "";
        metadata.songTitle = "";
        metadata.songTitle = string;
        playbackManager.refresh();
    }

    public final void postVolume(int volume) {
        // Takes a volume on the 0 to 100 scale that VolumeRamper steps through and hands it to
        // VolumeUpdateTask on the player handler.
        HandlerDispatcher trafficPriorityHandler = HandlerDispatcher.getInstance();
        trafficPriorityHandler.postWithDelay(trafficPriorityHandler.getPlayerHandler(), new VolumeUpdateTask(this, volume), null);
    }

    public final void setVolume(int i) {
        // The value is an absolute volume index, not a percentage. It goes through the session
        // controller when one exists, else to stream 3, STREAM_MUSIC, on AudioManager.
        MediaControllerCompat mediaControllerCompat = mediaController;
        if (mediaControllerCompat != null) {
            mediaControllerCompat.setVolumeTo(i, 4);
        } else if (getAudioManager() != null) {
            getAudioManager().setStreamVolume(3, i, 4);
        }
    }

    @Override
    public void onLoadChildren(String str, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> jVar,
            Bundle bundle) {
        // Only "MediaListData" requests whose bundle carries that key go to DeferredAction on the
        // player handler. Other requests reach the two-argument onLoadChildren through the
        // superclass.
        if (str.equalsIgnoreCase("MediaListData") && bundle.containsKey("MediaListData")) {
            DeferredAction action = new DeferredAction(this, bundle, jVar, 2);
            jVar.detach();
            HandlerDispatcher trafficPriorityHandler = HandlerDispatcher.getInstance();
            trafficPriorityHandler.postWithDelay(trafficPriorityHandler.getPlayerHandler(), action, null);
        } else {
            super.onLoadChildren(str, jVar, bundle);
        }
    }

    /**
     * The stations a search found become the list that next and previous follow (list 910).
     */
    public final void saveStationPageState() {
        StationViewModel.getInstance(getApplication()).updateNavigationState(new StationViewModel.NavigationState(910));
    }

    public final void hideNotification() {
        getNotificationManager().dismiss();
    }

    @Override
    public void onSearch(String s, Bundle bundle, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> jVar) {
        // The task is built before the result is detached; the search then runs on the player
        // handler, and LoadMediaTask receives the detached result.
        LoadMediaTask task = new LoadMediaTask(this, s, jVar);
        jVar.detach();
        HandlerDispatcher trafficPriorityHandler = HandlerDispatcher.getInstance();
        trafficPriorityHandler.postWithDelay(trafficPriorityHandler.getPlayerHandler(), task, null);
    }

    /**
     * Shows the ringing alarm once the alarm action has reset the previous one.
     */
    public playback.PendingAlarmTask pendingAlarmTask;
    /**
     * The ringing alarm's notification with its dismiss, snooze and keep-playing actions.
     */
    public playback.AlarmNotificationManager alarmNotification;

    /**
     * Ends whatever an earlier alarm left: its notification, its ringtone and its pending task.
     */
    public final void resetAlarmState() {
        if (alarmNotification != null) {
            alarmNotification.dismiss();
            alarmNotification = null;
        }
        if (alertRingtone != null && alertRingtone.isPlaying()) {
            alertRingtone.stop();
        }
        pendingAlarmTask = null;
    }

    public final void startPendingAlarm() {
        // Runs the stored task inline when one exists; resetAlarmState clears it.
        if (pendingAlarmTask != null) {
            pendingAlarmTask.run();
        }
    }

    /**
     * The alarm is done with; with continuePlaying the station goes on, else playback ends.
     */
    public final void dismissAlarm(boolean continuePlaying) {
        resetAlarmState();
        if (!continuePlaying) {
            stopPlayer(false);
        }
    }

    /**
     * Posts ResetEvent first to end the ringing alarm. snoozeUntil becomes now plus snoozeSeconds
     * when that is at least 60, otherwise now plus repeatMode seconds; for example, 30 is below
     * the minimum, so repeatMode is used. The alarm is then saved and playback stopped. Save
     * errors and other exceptions are swallowed.
     */
    public final void snoozeAlarm(AlarmEntity alarm, Integer snoozeSeconds) {
        EventBus.getDefault().post(new ResetEvent());
        try {
            AlarmViewModel alarmRepository = new AlarmViewModel(getApplication());
            Calendar instance = Calendar.getInstance();
            instance.add(Calendar.SECOND, snoozeSeconds != null && snoozeSeconds.intValue() >= 60 ? snoozeSeconds.intValue() : alarm.repeatMode);
            alarm.snoozeUntil = instance.getTimeInMillis();
            // A snoozed alarm rings again, also a one-off one that was switched off when it fired.
            alarm.enabled = true;
            try {
                alarmRepository.saveAlarm(alarm, true);
            } catch (BaseCustomException e) {
            }
            stopPlayer(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPlayerError(PlaybackException exoPlaybackException) {
        postPlaybackEndTask(true);
        postInvalidateSession();
        showPlaybackError();
    }

    @Override
    public void onMetadata(Metadata metadata) {
        // Only single-entry metadata is used: an ICY stream title or an ID3 text frame goes to
        // updateSessionState, and anything else is ignored.
        if (metadata.length() == 1) {
            if (metadata.get(0) instanceof com.google.android.exoplayer2.metadata.icy.IcyInfo) {
                updateSessionState(null, (com.google.android.exoplayer2.metadata.icy.IcyInfo) metadata.get(0), null);
            } else if (metadata.get(0) instanceof com.google.android.exoplayer2.metadata.id3.TextInformationFrame) {
                updateSessionState(null, null, (com.google.android.exoplayer2.metadata.id3.TextInformationFrame) metadata.get(0));
            }
        }
    }

    public final void postPlaybackEndTask(boolean z) {
        // The flag is written to the shared task before posting; true also clears the media items
        // when the task runs.
        playbackEndTask.reset = z;
        HandlerDispatcher.getInstance().post(playbackEndTask);
    }

    /**
     * With shutdown true it only stops the ringtone and removes the notification, leaving the
     * player and service running. With false it also stops and clears the player and stops the
     * service. ResetEvent goes first, so alarm state is cleared in both cases.
     */
    public final void stopPlayer(boolean shutdown) {
        EventBus.getDefault().post(new ResetEvent());
        if (shutdown) {
            Ringtone ringtone = alertRingtone;
            if (ringtone != null && ringtone.isPlaying())
                alertRingtone.stop();
            releaseNotificationManager();
            hideNotification();
        } else {
            Ringtone ringtone2 = alertRingtone;
            if (ringtone2 != null && ringtone2.isPlaying())
                alertRingtone.stop();
            postPlaybackEndTask(true);
            releaseNotificationManager();
            stopPlayerService();
        }
    }

    /**
     * Releases the player and the session when the service is destroyed.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
        }
        releaseNotificationManager();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onClosePlayerEvent(ClosePlayerEvent eventStopActivity) {
        // Runs on an EventBus background thread; the player stop itself is posted to
        // HandlerDispatcher by postPlaybackEndTask.
        stopPlayerService();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // running is set before handleStartIntent, so startServiceSafely may use plain starts
        // while this instance exists. EventBus registration enables the three event handlers
        // below.
        running = true;
        handleStartIntent(null);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters first so no event reaches a dying service. The release is posted to the
        // player handler, so it runs after tasks already queued there.
        EventBus.getDefault().unregister(this);
        HandlerDispatcher trafficPriorityHandler = HandlerDispatcher.getInstance();
        trafficPriorityHandler.postWithDelay(trafficPriorityHandler.getPlayerHandler(), this::releasePlayer, null);
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        handleStartIntent(intent);
        // Every start intent passes through handleStartIntent, which may show the foreground
        // notification and then dispatches the action.
        return super.onStartCommand(intent, i, i2);
    }

    /**
     * A snooze or a stop ends the ringing alarm: its notification, its ringtone and its pending task.
     */
    @Subscribe
    public void onResetEvent(ResetEvent event) {
        resetAlarmState();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onStopPlayerEvent(StopPlayerEvent eventStopPlayer) {
        postPlaybackEndTask(true);
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        PlaybackStateCompat compat;
        super.onTaskRemoved(intent);
        boolean z = true;
        if (mediaController != null && (compat = mediaController.getPlaybackState()) != null && (isBufferingState(compat.getState())
                || isPlayingState(compat.getState()))
                && !PreferencesManager.getInstance(getApplicationContext()).getAutoStopByAppClose()) {
            z = false;
        }
        if (z)
            stopPlayerService();
    }

    public final void postStationRefresh(long recordingId) {
        // Executed immediately through HandlerDispatcher.execute rather than posted with a delay,
        // unlike most tasks here.
        HandlerDispatcher.getInstance().execute(new StationRefreshTask(this, recordingId));
    }

    public final void stopPlayerService() {
        // Stops and clears the player, drops the notification, then stops the service.
        postPlaybackEndTask(true);
        releaseNotificationManager();
        stopSelf();
    }

    /**
     * Forwards whichever of the three metadata kinds is non-null to the playback manager for the
     * current item. It passes false where playRunnable passes true when loading a new item, and it
     * does nothing when no item is selected.
     */
    public final void updateSessionState(IcyHeaders bVar, com.google.android.exoplayer2.metadata.icy.IcyInfo cVar, com.google.android.exoplayer2.metadata.id3.TextInformationFrame lVar) {
        LongUtils currentStation = getCurrentStation();
        if (currentStation != null) {
            MetadataArtUpdater playbackManager = getPlaybackManager();
            playbackManager.startMetadataUpdate(currentStation, playbackManager.getMetadataHelper(), false, bVar, cVar, lVar);
        }
    }

    /**
     * Converts a non-empty .wav recording to an .mp3 beside it, replacing any earlier .mp3. The
     * attempt counter is saved before converting: null or 0 becomes 1, and 2 becomes 3. On success
     * the record points to the .mp3 with its size and duration, and the .wav is deleted.
     * postStationRefresh runs in every case, failures included.
     */
    public final void convertRecordingToMp3(Recording recording) {
        if (recording != null) {
            try {
                try {
                    String str = recording.fileName;
                    if (str != null && str.toLowerCase().endsWith(".wav".toLowerCase())) {
                        File recordFile = RecordQueries.getRecordFile(getApplication(), recording.fileName);
                        if (recordFile != null && recordFile.exists()
                                && recordFile.length() > 0L) {
                            File recordFile2 = RecordQueries.getRecordFile(getApplication(),
                                    recording.fileName.replace(".wav", ".mp3"));
                            if (recordFile2 != null) {
                                if (recordFile2.exists()) {
                                    recordFile2.delete();
                                }
                                Integer ci = recording.conversionAttempts;
                                recording.conversionAttempts = ci != null && ci.intValue() != 0 ? 1 + ci.intValue() : 1;
                                RecordQueries.saveRecord(getApplication(), recording);
                                Mp3Converter.convert(recording.sampleRate.intValue() / (2 / recording.channels.intValue()), recording.channels,
                                        recordFile.getPath(), recordFile2.getPath());
                                File recordFile3 = RecordQueries.getRecordFile(getApplication(), recordFile2.getName());
                                if (recordFile3.exists()) {
                                    recording.fileName = recordFile3.getName();
                                    recording.fileSize = recordFile3.length();
                                    Application application = getApplication();
                                    Long duration = null;
                                    MediaMetadataRetriever retriever = null;
                                    try {
                                        retriever = new MediaMetadataRetriever();
                                        retriever.setDataSource(RecordQueries.getRecordFile(application,
                                                recording.fileName).getAbsolutePath());
                                        // Key 9 is MediaMetadataRetriever.METADATA_KEY_DURATION,
                                        // given in milliseconds as text.
                                        String durationText = retriever.extractMetadata(9);
                                        if (durationText != null && durationText.trim().length() > 0) {
                                            try {
                                                duration = Long.parseLong(durationText);
                                            } catch (NumberFormatException e) {
                                            }
                                        }
                                    } catch (Exception e) {
                                        // fall back to the recorded time span
                                        if (recording.startTime != 0L && recording.endTime.longValue() != 0L
                                                && recording.startTime < recording.endTime) {
                                            duration = recording.endTime - recording.startTime;
                                        }
                                    } finally {
                                        if (retriever != null) {
                                            retriever.release();
                                        }
                                    }
                                    // Stays null when the retriever returns no parsable number
                                    // without throwing; the recorded time span is used only when
                                    // the retriever throws.
                                    recording.duration = duration;
                                    RecordQueries.saveRecord(getApplication(), recording);
                                    recordFile.delete();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(getApplication(), e);
                }
            } finally {
                postStationRefresh(recording.id);
            }
        }
    }

    public static boolean isBufferingState(int i) {
        // PlaybackStateCompat codes 6 (buffering) and 8 (connecting) both count as loading.
        return i == 6 || i == 8;
    }

    public static boolean isErrorState(int i) {
        // Code 7 is PlaybackStateCompat.STATE_ERROR.
        return i == 7;
    }

    public static boolean isPausedState(int playbackState) {
        // Code 2 is PlaybackStateCompat.STATE_PAUSED.
        return playbackState == 2;
    }

    public static boolean isPlayingState(int playbackState) {
        // Code 3 is PlaybackStateCompat.STATE_PLAYING, the default that volumeStepListener assumes
        // when there is no controller.
        return playbackState == 3;
    }

    public static boolean isIdleState(int i) {
        // Codes 0 (none) and 1 (stopped) both count as idle, and getStateLabel shows the paused
        // text for them.
        return i == 1 || i == 0;
    }

    /**
     * A failure clears the token. A success keeps the previous token unless the body has a
     * non-blank one, so an empty reply does not erase a pending token.
     */
    public class RatingCallback implements Callback<RatingResponse> {
        public RatingCallback() {
        }

        @Override
        public void onFailure(Call<RatingResponse> call, Throwable t) {
            RadioPlayerService.this.ratingPayload = "";
        }

        @Override
        public void onResponse(Call<RatingResponse> call, Response<RatingResponse> response) {
            if (response.isSuccessful()) {
                RatingResponse body = response.body();
                if (body != null && body.getToken() != null && !body.getToken().trim().isEmpty()) {
                    RadioPlayerService.this.ratingPayload = body.getToken();
                }
            }
        }
    }

    /**
     * When playback was wanted, it first runs stopRunnable inline for its rating, recording and
     * equalizer cleanup, then stops the player. With reset the media items are cleared too, so a
     * later play has to rebuild the source in playRunnable.
     */
    public class PlaybackEndTask implements Runnable {
        public boolean reset;

        public PlaybackEndTask() {
        }

        @Override
        public void run() {
            SimpleExoPlayer player = RadioPlayerService.this.player;
            if (player != null) {
                if (player.getPlayWhenReady())
                    RadioPlayerService.this.stopRunnable.run();
                RadioPlayerService.this.player.stop();
                if (reset) {
                    RadioPlayerService.this.player.clearMediaItems();
                }
            }
        }
    }

    /**
     * Posted by snoozeAlarm and stopPlayer; onResetEvent then clears the alarm notification, the
     * ringtone and the pending task.
     */
    public static class ResetEvent {
    }

    /**
     * Handled on a background thread by stopping the player and clearing its items, without
     * stopping the service.
     */
    public static class StopPlayerEvent {
    }

    /**
     * Handled on a background thread by stopping the player, dropping the notification and
     * stopping the service.
     */
    public static class ClosePlayerEvent {
    }
}
