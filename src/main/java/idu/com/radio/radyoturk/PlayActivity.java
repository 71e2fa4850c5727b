/*
 * Drives the now-playing screen for RadioPlayerService. onStart connects a MediaBrowserCompat to
 * the service. Its connection callback builds a MediaControllerCompat and registers a callback.
 * Every metadata or playback-state change then funnels into updateMetadata. That method re-reads
 * the shared selection from AppContainer and rebuilds the previous/current/next pager pages. When
 * the metadata timestamp or the state has moved on, it also refreshes the seek bar, buttons,
 * texts, menu items and artwork. The single seek bar works either as a volume control or as a
 * playback-position bar, chosen by DisplayMode; position is polled every 500 ms. onStop undoes
 * what onStart set up.
 */
package idu.com.radio.radyoturk;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.r.d.l_2;
import com.bumptech.glide.s.d_2;
import com.bumptech.glide.s.l.h_2;
import com.bumptech.glide.s.l.i_2;
import com.google.android.gms.ads.AdView;

import idu.com.radio.radyoturk.data.AppContainer;
import idu.com.radio.radyoturk.helper.AppHelper;
import idu.com.radio.radyoturk.helper.ShutdownTimerHelper;
import idu.com.radio.radyoturk.model.PlaybackSelection;
import idu.com.radio.radyoturk.model.Recording;
import idu.com.radio.radyoturk.model.RecordingRepository;
import idu.com.radio.radyoturk.model.Station;
import idu.com.radio.radyoturk.model.StationRepository;
import idu.com.radio.radyoturk.service.RadioPlayerService;
import idu.com.radio.radyoturk.settings.AppSettings;
import idu.com.radio.radyoturk.ui.FavouriteHelper;
import idu.com.radio.radyoturk.ui.PlayerPagerAdapter;
import idu.com.radio.radyoturk.util.ActivityHelper;
import idu.com.radio.radyoturk.util.HandlerHelper;
import idu.com.radio.radyoturk.util.LocaleContextWrapper;
import idu.com.radio.radyoturk.util.SnackbarHelper;
import idu.com.radio.radyoturk.util.ThemeHelper;
import idu.com.radio.radyoturk.util.TimeFormatter;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayActivity extends AppCompatActivity {

    private TextView radioNameText, titleText, bitrateText;
    private ImageView backgroundImage;
    private View rootView;
    private SeekBar volumeSeekBar;
    private AppCompatImageView volumeUpIcon, volumeDownIcon;
    private TextView minDurationText, maxDurationText;
    private ImageButton playButton, recordButton, rewindButton, forwardButton, shuffleButton;
    private AlphaAnimation recordAnimation;
    private ProgressBar progressBar;
    /**
     * Last recording flag seen from RadioPlayerService.isRecording(); setRecording only starts or
     * stops the blinking animation when the new value differs from this one.
     */
    private boolean recording;
    private AdView adView;
    private View snackbarView;
    private ViewPager viewPager;
    private PlayerPagerAdapter pagerAdapter;
    /**
     * Set when the pager listener receives the value 1 (marked "by user" below) and cleared by
     * setupPagerItems just before it moves the pager in code. This way, only page selections that
     * follow a drag send skip commands to the service.
     */
    private boolean pagingByUser = false;
    /**
     * Null until updatePagerLayout has measured both views; it is computed once and reused for
     * every later pager refresh.
     */
    private Boolean useVerticalLayout = null;
    private MenuItem favouriteItem, shutdownTimerItem, searchYoutubeItem, showWebsiteItem;
    private PlaybackSelection selection;
    /**
     * Metadata timestamp and playback state from the last accepted update; updateMetadata ignores
     * updates that bring neither a newer timestamp nor a different state.
     */
    private Long lastTimestamp = 0L;
    private int lastState = PlaybackStateCompat.STATE_NONE;
    /**
     * URL of the artwork last applied by showArt; a repeat call with the same URL (compared
     * ignoring case) is skipped.
     */
    private String lastArtUrl = "";
    /**
     * Null until updateSeekBarMode first runs. Once GONE is set, updateSeekBarMode returns early
     * on every later call, so the bar never leaves GONE for the rest of this activity's life.
     */
    private DisplayMode displayMode = null;

    /**
     * Runs the connection callback: builds the controller from the browser and attaches
     * mediaControllerCallback to it. It also stores the controller on the activity, so click
     * handlers that call getMediaController(this) can reach it. A RemoteException here is only
     * shown as a toast.
     */
    private MediaBrowserCompat.ConnectionCallback mediaBrowserCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void a() {
            super.a();
            try {
                mediaController = new MediaControllerCompat(PlayActivity.this, mediaBrowser.c());
                mediaController.a(mediaControllerCallback);
                MediaControllerCompat.setMediaController(PlayActivity.this, mediaController);

                // The stored playbackState is only replaced by a non-null value, so a state
                // received earlier survives a reconnect that has none yet.
                if (mediaController.c() != null) {
                    playbackState = mediaController.c();
                }

                MediaMetadataCompat mediaMetadata = mediaController.a();
                // Metadata for a different media id than the current AppContainer selection is
                // dropped. For example, metadata left over from the previously played station
                // yields null, and the screen waits for onMetadataChanged instead.
                metadata = (mediaMetadata == null) || !isCurrentMedia(mediaMetadata) ? null : mediaMetadata;
                if (playbackState != null && metadata != null) {
                    updateMetadata();
                }
            } catch (RemoteException ex) {
                Toast.makeText(PlayActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Both overrides only store the new value and call updateMetadata, which decides whether
     * anything on screen needs to change.
     */
    private MediaControllerCompat.Callback mediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat mediaMetadata) {
            super.onMetadataChanged(mediaMetadata);
            metadata = mediaMetadata;
            updateMetadata();
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
            super.onPlaybackStateChanged(playbackState);
            PlayActivity.this.playbackState = playbackState;
            updateMetadata();
        }
    };

    private MediaBrowserCompat mediaBrowser;
    private MediaControllerCompat mediaController;
    private MediaMetadataCompat metadata;
    private PlaybackStateCompat playbackState;

    /**
     * Glide target for artwork bitmaps; only the override that receives a Bitmap does any work,
     * painting the blurred background. All other callbacks are empty.
     */
    private i_2<Bitmap> glideTarget = new i_2<Bitmap>() {
        @Override
        public void r() {

        }

        @Override
        public void m() {

        }

        @Override
        public void a(Drawable errorDrawable) {

        }

        @Override
        public void a(Bitmap resource, com.bumptech.glide.s.m.d_2<? super Bitmap> transition) {
            // Posted to rootView so the background is drawn from the view's message queue. A
            // closing activity is skipped, and any exception from the blur builder is swallowed.
            rootView.post(() -> {
                try {
                    if (ActivityHelper.isClosing(PlayActivity.this)) {
                        return;
                    }

                    // blurred and darkened background from the art
                    h.a.a.a_2.b_2 builder = h.a.a.a_2.a(PlayActivity.this);
                    builder.b(12);
                    builder.c(3);
                    builder.a();
                    // Color.argb(130, 0, 0, 0) is black at alpha 130 of 255, roughly 51% opaque,
                    // laid over the blurred bitmap.
                    builder.a(Color.argb(130, 0, 0, 0));
                    builder.a(resource).a(backgroundImage);
                } catch (Exception e) {
                }
            });

        }

        @Override
        public void b(Drawable placeholder) {

        }

        @Override
        public void c(Drawable placeholder) {

        }

        @Override
        public void a(d_2 request) {

        }

        @Override
        public d_2 a() {
            return null;
        }

        @Override
        public void b(h_2 cb) {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void a(h_2 cb) {

        }
    };

    /**
     * Looks up and configures the ad view on the first call only; later lifecycle calls reuse the
     * same instance.
     */
    private AdView getAdView() {
        if (adView == null) {
            adView = findViewById(R.id.adView);
            ((MainApplication) getApplication()).getAdManager().setupAdView(adView, this);
        }

        return adView;
    }

    /**
     * Requires setContentView to have run, since it finds every view by id. The action bar title
     * is set to an empty string.
     */
    private void initViews() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.a("");
            actionBar.d(true);
            actionBar.e(true);
        }


        // Translucent status bar on API 19 and later; the keep-screen-on flag depends on the user
        // setting.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (AppSettings.isKeepScreenOn(getApplicationContext())) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        progressBar = (ProgressBar) findViewById(R.id.pbPlay);
        // Before API 21 the indeterminate drawable is tinted by hand; failures are ignored so the
        // screen still opens.
        if (Build.VERSION.SDK_INT < 21) {
            try {
                if (progressBar.getIndeterminateDrawable() != null) {
                    progressBar.getIndeterminateDrawable().setColorFilter(ThemeHelper.getColor(this, R.attr.themeColorTextOnAccent), PorterDuff.Mode.SRC_IN);
                }
            } catch (Exception e) {
            }
        }

        playButton = (ImageButton) findViewById(R.id.ibPlay);
        // No-op until the controller and its state exist. While buffering or playing, recording
        // playback and live streams use different transport calls; in any other state a third call
        // is sent.
        playButton.setOnClickListener(v -> {
            if (MediaControllerCompat.getMediaController(this) != null && MediaControllerCompat.getMediaController(this).c() != null) {
                int state = MediaControllerCompat.getMediaController(this).c().i();
                if (RadioPlayerService.isBuffering(state) || RadioPlayerService.isPlaying(state)) {
                    if (selection != null && selection.isRecordingPlayback()) {
                        MediaControllerCompat.getMediaController(this).h().a();
                    } else {
                        MediaControllerCompat.getMediaController(this).h().e();
                    }
                } else {
                    MediaControllerCompat.getMediaController(this).h().b();
                }
            }
        });

        forwardButton = (ImageButton) findViewById(R.id.ibForward);
        // Same transport call as a swipe to the next pager page in setupViewPager, so the button
        // and the swipe behave alike.
        forwardButton.setOnClickListener(v -> {
            if (MediaControllerCompat.getMediaController(this) != null) {
                MediaControllerCompat.getMediaController(this).h().c();
            }
        });

        rewindButton = (ImageButton) findViewById(R.id.ibRewind);
        // Same transport call as a swipe to the previous pager page.
        rewindButton.setOnClickListener(v -> {
            if (MediaControllerCompat.getMediaController(this) != null) {
                MediaControllerCompat.getMediaController(this).h().d();
            }
        });

        // The record button's click listener is assigned in updateRecordButton, because its role
        // depends on whether a recording is being played.
        recordButton = (ImageButton) findViewById(R.id.ib_record_repeat);
        shuffleButton = (ImageButton) findViewById(R.id.ibShuffle);
        shuffleButton.setOnClickListener(v -> toggleShuffle());

        rootView = findViewById(R.id.root);
        backgroundImage = (ImageView) findViewById(R.id.background);
        bitrateText = findViewById(R.id.tv_meta_bitrate);
        titleText = findViewById(R.id.tv_meta_title);
        radioNameText = findViewById(R.id.tv_radio_name);

        volumeSeekBar = findViewById(R.id.sb_volume);
        volumeDownIcon = findViewById(R.id.iv_volume_down);
        volumeUpIcon = findViewById(R.id.iv_volume_up);
        minDurationText = findViewById(R.id.tv_duration_min);
        maxDurationText = findViewById(R.id.tv_duration_max);

        snackbarView = findViewById(R.id.snackbar);

        // updateControls runs before any playback state exists, so the skip buttons start from the
        // AppHelper.isSkipEnabled setting.
        setupViewPager();
        updateControls();
        loadAds();
    }

    private void setupViewPager() {
        // Builds the adapter and listener only once; later calls leave the existing pager alone.
        if (viewPager == null || viewPager.getAdapter() == null) {
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            pagerAdapter = new PlayerPagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);

            viewPager.a(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void a(int i) {
                    if (i == 1) {
                        // by user
                        pagingByUser = true;
                    }
                }

                @Override
                public void b(int i) {
                    // When a page is selected after a user drag, the adapter decides whether the
                    // position is the previous or the next page, and the matching skip is sent to
                    // the service.
                    if (pagingByUser) {
                        if (MediaControllerCompat.getMediaController(PlayActivity.this) != null) {
                            if (pagerAdapter.isPreviousPage(i)) {
                                MediaControllerCompat.getMediaController(PlayActivity.this).h().d();
                            } else if (pagerAdapter.isNextPage(i)) {
                                MediaControllerCompat.getMediaController(PlayActivity.this).h().c();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the skip-to-next bit from the actions bitmask of the latest playback state. Before any
     * state arrives, it falls back to the app's skip setting.
     */
    private boolean canSkipNext() {
        if (playbackState != null) {
            return (playbackState.c() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0;
        }

        return AppHelper.isSkipEnabled(getApplicationContext());
    }

    private boolean canSkipPrevious() {
        if (playbackState != null) {
            return (playbackState.c() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0;
        }

        return AppHelper.isSkipEnabled(getApplicationContext());
    }

    /**
     * recordEnabled is true while the state counts as playing and playEnabled while it counts as
     * buffering. Either one shows the pause icon, but only buffering shows the progress bar.
     */
    private void updateControls() {
        boolean recordEnabled = false, playEnabled = false;

        if (playbackState != null) {
            recordEnabled = RadioPlayerService.isPlaying(playbackState.i());
            playEnabled = RadioPlayerService.isBuffering(playbackState.i());
        }

        updateRecordButton(recordEnabled);
        updatePlayButton(recordEnabled, playEnabled);

        if (playEnabled) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setActivated(true);
        } else {
            progressBar.setActivated(false);
            progressBar.setVisibility(View.INVISIBLE);
        }

        boolean enablePrevious = canSkipPrevious();
        boolean enableNext = canSkipNext();

        rewindButton.setEnabled(enablePrevious);
        // Disabled skip buttons are dimmed to alpha 100 of 255 instead of being hidden.
        rewindButton.setImageAlpha(enablePrevious ? 255 : 100);
        forwardButton.setEnabled(enableNext);
        forwardButton.setImageAlpha(enableNext ? 255 : 100);
    }

    /**
     * Kept as one Runnable instance so HandlerHelper.removeCallbacks can find and cancel the
     * pending post.
     */
    private final Runnable progressUpdater = () -> pollPlaybackPosition();

    /**
     * Cancels any pending post first, so at most one poll is queued. It stops rescheduling once
     * the mode leaves DURATION or playback is neither buffering nor playing.
     */
    private void pollPlaybackPosition() {
        cancelPolling();

        if (displayMode != DisplayMode.DURATION) {
            return;
        }

        if (volumeSeekBar == null || mediaController == null || mediaController.c() == null) {
            return;
        }

        int state = mediaController.c().i();
        if (!RadioPlayerService.isBuffering(state) && !RadioPlayerService.isPlaying(state)) {
            return;
        }

        // Truncates the position to whole seconds, matching the truncated max set in
        // updateSeekBarMode: 61,750 ms gives 61 and then 61,000. Values outside 0 to the bar's max
        // are not applied.
        long pos = (mediaController.c().h() / 1000L) * 1000L;
        if (pos >= 0 && pos <= volumeSeekBar.getMax()) {
            setSeekProgress((int) pos);
        }

        HandlerHelper.postDelayed(progressUpdater, 500);
    }

    /**
     * Does nothing until the menu is inflated; onCreateOptionsMenu calls it again once
     * favouriteItem exists.
     */
    private void updateFavouriteIcon() {
        if (favouriteItem != null) {
            boolean fav = selection != null && selection.getStation() != null && selection.getStation().isFavourite();
            int iconId;
            int iconColorAttr;
            if (fav) {
                iconId = R.drawable.ic_round_favorite_24px;
                iconColorAttr = R.attr.themeColorFavIconSelected;
            } else {
                iconId = R.drawable.ic_round_favorite_border_24px;
                iconColorAttr = R.attr.themeColorIconTintPrimary;
            }
            int iconColor = ThemeHelper.getColor(this, iconColorAttr);
            Drawable icon = AppHelper.getTintedDrawable(this, iconId, iconColor);
            favouriteItem.setIcon(icon);
        }
    }

    private Station previousStation, currentStation, nextStation;

    /**
     * For recording playback, the neighbours are the stations of the previous and next recordings.
     * Otherwise they come from the station list. Neighbours are dropped when the matching skip is
     * not allowed, so the pager offers no page to swipe to. Existing page views are found by their
     * station-id tag and handed on for reuse.
     */
    private void updatePagerItems() {
        if (pagerAdapter != null
                && selection != null) {
            if (selection.getRecording() != null) {
                Recording recording = selection.getRecording();
                currentStation = recording.getStation();
                Recording prevRecording = RecordingRepository.getPrevious(getApplication(), recording.getId());
                previousStation = prevRecording != null ? prevRecording.getStation() : null;
                Recording nextRecording = RecordingRepository.getNext(getApplication(), recording.getId());
                nextStation = nextRecording != null ? nextRecording.getStation() : null;
            } else {
                currentStation = selection.getStation();
                previousStation = StationRepository.getPrevious(getApplication(), currentStation.getId());
                nextStation = StationRepository.getNext(getApplication(), currentStation.getId());
            }

            if (!canSkipPrevious()) {
                previousStation = null;
            }

            if (!canSkipNext()) {
                nextStation = null;
            }

            View currentView = currentStation != null ? viewPager.findViewWithTag(currentStation.getId()) : null;
            View previousView = previousStation != null ? viewPager.findViewWithTag(previousStation.getId()) : null;
            View nextView = nextStation != null ? viewPager.findViewWithTag(nextStation.getId()) : null;
            updatePagerLayout(currentStation, previousStation, nextStation, currentView, previousView, nextView);
        }
    }

    /**
     * Called from onStart before the browser connects and from both controller callbacks. The
     * selection and pager refresh therefore happens even while metadata or state is still null.
     */
    private void updateMetadata() {
        boolean selectionChanged = refreshSelection();

        if (selectionChanged) {
            updatePagerItems();
            updateFavouriteIcon();
        }

        if (metadata == null || playbackState == null) {
            return;
        }

        // The timestamp comes from a service-specific metadata key; a missing key counts as 0.
        Long timestamp = metadata.a("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.timestamp")
                ? metadata.c("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.timestamp")
                : 0L;

        boolean stateChanged = playbackState.i() != lastState;
        // Example: if the last accepted timestamp was 5000, the new one is 5000 and the state is
        // unchanged, nothing below runs. Text, art and controls are only refreshed on a newer
        // timestamp or a state change.
        boolean trackChanged = timestamp > lastTimestamp || stateChanged;
        if (!trackChanged) {
            return;
        }

        lastTimestamp = timestamp;
        lastState = playbackState.i();

        // Mode first, then display, because updateSeekBarDisplay branches on the mode just chosen.
        updateSeekBarMode();
        updateSeekBarDisplay();

        if (stateChanged) {
            updateControls();
        }

        setRecording(RadioPlayerService.isRecording());

        String name = metadata.d() != null && metadata.d().k() != null ? metadata.d().k().toString() : "";
        String title = metadata.d() != null && metadata.d().j() != null ? metadata.d().j().toString() : "";
        String bitrate = metadata.a("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.bitrate")
                ? metadata.d("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.bitrate") : "";
        String website = metadata.a("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.website")
                ? metadata.d("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.website") : "";

        Bitmap art = (metadata.a(MediaMetadataCompat.METADATA_KEY_ART))
                ? metadata.b(MediaMetadataCompat.METADATA_KEY_ART) : null;

        String artUrl = metadata.a(MediaMetadataCompat.METADATA_KEY_ART_URI)
                ? metadata.d(MediaMetadataCompat.METADATA_KEY_ART_URI) : "";

        String albumArtUrl = metadata.a(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)
                ? metadata.d(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI) : "";

        // True when the album-art URI equals the art URI ignoring case; passed to the adapter's
        // updateArt through showArt as sameArtAsBad.
        boolean notChanged = (albumArtUrl != null && albumArtUrl.equalsIgnoreCase(artUrl));

        // An empty title is replaced by the service's text for the current state.
        if (title.trim().isEmpty()) {
            title = RadioPlayerService.getStateText(this, lastState);
        }

        // A bitrate value such as "128" is shown as "128 kbits"; an empty value stays empty.
        if (!bitrate.isEmpty()) {
            bitrate += " kbits";
        }

        // During recording playback, the bitrate slot shows the recording's file size, and a
        // non-empty recording title replaces the stream title.
        if (selection.getRecording() != null) {
            Recording recording = selection.getRecording();
            bitrate = AppHelper.formatSize(recording.getSize());
            if (recording.getTitle() != null && !recording.getTitle().isEmpty()) {
                title = recording.getTitle().trim();
            }
        }

        // Each text view is only updated when its text differs ignoring case, so identical text is
        // never set again.
        if (radioNameText.getText() == null
                || !radioNameText.getText().toString().equalsIgnoreCase(name)) {
            radioNameText.setText(name);
        }
        if (bitrateText.getText() == null
                || !bitrateText.getText().toString().equalsIgnoreCase(bitrate)) {
            bitrateText.setText(bitrate);
        }
        if (titleText.getText() == null
                || !titleText.getText().toString().equalsIgnoreCase(title)) {
            titleText.setText(title);
        }
        // The title is marked selected only while buffering or playing.
        titleText.setSelected(RadioPlayerService.isBuffering(lastState) || RadioPlayerService.isPlaying(lastState));

        boolean urlValid = URLUtil.isValidUrl(normalizeUrl(website));
        if (showWebsiteItem != null) {
            showWebsiteItem.setEnabled(urlValid);
        }

        boolean hasTitle = !title.isEmpty();
        if (searchYoutubeItem != null) {
            searchYoutubeItem.setEnabled(hasTitle);
        }

        // The station logo is used unless both a non-blank art URI and an art bitmap are present.
        if (artUrl == null || artUrl.trim().isEmpty() || art == null) {
            loadDefaultArt();
        } else {
            showArt(artUrl, art, notChanged);
        }
    }

    /**
     * Cancels polling before anything else, so a mode switch never leaves a stale position poll
     * running.
     */
    private void updateSeekBarMode() {
        cancelPolling();

        if (mediaController == null || displayMode == DisplayMode.GONE) {
            return;
        }

        // A hidden seek bar switches to GONE for good, as noted on displayMode.
        if (volumeSeekBar.getVisibility() != View.VISIBLE) {
            displayMode = DisplayMode.GONE;
            return;
        }

        // DURATION mode needs recording playback, a recording object and a duration key in the
        // controller's metadata; every other case falls to VOLUME.
        if (selection.isRecordingPlayback()
                && selection.getRecording() != null
                && mediaController.a() != null
                && mediaController.a().a(MediaMetadataCompat.METADATA_KEY_DURATION)) {

            // Visibility and listener are only swapped on an actual mode change, so repeated
            // updates keep the listener already attached.
            if (displayMode != DisplayMode.DURATION) {
                displayMode = DisplayMode.DURATION;
                minDurationText.setVisibility(View.VISIBLE);
                maxDurationText.setVisibility(View.VISIBLE);
                volumeDownIcon.setVisibility(View.GONE);
                volumeUpIcon.setVisibility(View.GONE);
                volumeSeekBar.setOnSeekBarChangeListener(durationListener);
            }

            long duration = mediaController.a().a(MediaMetadataCompat.METADATA_KEY_DURATION)
                    ? mediaController.a().c(MediaMetadataCompat.METADATA_KEY_DURATION)
                    : 0;
            if (duration > 0) {
                // cleanup milliseconds
                duration = (duration / 1000) * 1000;

                maxDurationText.setText(TimeFormatter.format(duration));
                volumeSeekBar.setMax((int) duration);
            }
        } else {
            if (displayMode != DisplayMode.VOLUME) {
                displayMode = DisplayMode.VOLUME;
                minDurationText.setVisibility(View.GONE);
                maxDurationText.setVisibility(View.GONE);
                volumeDownIcon.setVisibility(View.VISIBLE);
                volumeUpIcon.setVisibility(View.VISIBLE);
                volumeSeekBar.setOnSeekBarChangeListener(volumeListener);
            }
        }
    }

    /**
     * Only in VOLUME mode and once the controller's b() object exists; it copies two values from
     * that object into the bar's max and progress.
     */
    private void updateVolumeBar() {
        if (displayMode != DisplayMode.VOLUME) {
            return;
        }

        if (volumeSeekBar == null || mediaController == null
                || mediaController.b() == null) {
            return;
        }

        volumeSeekBar.setMax(mediaController.b().b());
        volumeSeekBar.setProgress(mediaController.b().a());
    }

    /**
     * Only user drags are forwarded, so the setProgress calls in updateVolumeBar do not echo back
     * to the controller. Without transport controls, the bar is reset to the current display
     * instead.
     */
    private SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                if (mediaController != null && mediaController.h() != null) {
                    // FLAG_PLAY_SOUND asks the audio system to play its feedback tone on each
                    // change.
                    mediaController.a(progress, AudioManager.FLAG_PLAY_SOUND);
                } else {
                    updateSeekBarDisplay();
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * The elapsed-time label follows every progress change, whether it comes from a drag or from
     * polling. Polling is cancelled while the thumb is held so it cannot move the thumb under the
     * finger. On release, the bar's millisecond progress is sent to the controller.
     */
    private SeekBar.OnSeekBarChangeListener durationListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            minDurationText.setText(TimeFormatter.format(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            cancelPolling();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mediaController != null && mediaController.h() != null) {
                mediaController.h().a(seekBar.getProgress());
            } else {
                updateSeekBarDisplay();
            }
        }
    };

    /**
     * Chooses position polling or a volume refresh depending on the current mode.
     */
    private void updateSeekBarDisplay() {
        if (displayMode == DisplayMode.DURATION) {
            pollPlaybackPosition();
        } else {
            updateVolumeBar();
        }
    }

    private void openReportIssue() {
        startActivity(new Intent(this, ReportIssueActivity.class));
    }

    /**
     * The query extra is taken from the current controller metadata, and the intent is restricted
     * to one package. If that app is missing, ActivityNotFoundException shows a snackbar instead.
     */
    private void searchOnYoutube() {
        try {
            if (MediaControllerCompat.getMediaController(this) == null || MediaControllerCompat.getMediaController(this).a() == null) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_SEARCH);
            intent.setPackage("com.google.android.youtube");
            intent.putExtra("query", MediaControllerCompat.getMediaController(PlayActivity.this).a().d().j());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            AppHelper.onExternalActivityStarted(getApplicationContext());
        } catch (ActivityNotFoundException e) {
            SnackbarHelper.show(snackbarView, R.string.action_search_youtube_not_found);
        }
    }

    /**
     * Ad refresh failures are swallowed so onStart continues.
     */
    private void resumeAds() {
        try {
            ((MainApplication) getApplication()).getAdManager().refreshAdView(getAdView());
        } catch (Exception ex) {
        }
    }

    private void loadAds() {
        ((MainApplication) getApplication()).getAdManager().loadAdView(getAdView());
    }

    /**
     * Builds the logo URL from the configured base plus the station's logo value and passes no
     * bitmap, so only the URL path is loaded.
     */
    private void loadDefaultArt() {
        if (selection != null && selection.getStation() != null) {
            String artUrl = AppHelper.getLogoBaseUrl(getApplicationContext()) + selection.getStation().getLogo();
            showArt(artUrl, null, false);
        }
    }

    /**
     * Uses the website only when the metadata's timestamp equals lastTimestamp, meaning it belongs
     * to the update currently on screen. With lastTimestamp still 0, nothing opens. Any failure
     * while launching shows a snackbar.
     */
    private void openWebsite() {
        try {
            String url = null;

            if (metadata != null && lastTimestamp > 0L
                    && metadata.a("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.timestamp") && lastTimestamp.equals(metadata.c("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.timestamp"))) {

                if (metadata.a("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.website")) {
                    url = metadata.d("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.website");
                }
            }

            if (url != null && !url.trim().isEmpty()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(normalizeUrl(url))));
                AppHelper.onExternalActivityStarted(getApplicationContext());
            }
        } catch (Exception e) {
            SnackbarHelper.show(snackbarView, R.string.action_show_website_failed);
        }
    }

    /**
     * Shuffle is sent as a custom action only when the relevant list (recordings or stations) has
     * more than one item; otherwise a snackbar explains why.
     */
    private void toggleShuffle() {
        if (mediaController != null
                && selection != null
                && (selection.getRecording() != null && RecordingRepository.hasMultiple(getApplication())
                || selection.getRecording() == null && StationRepository.hasMultiple(getApplication()))) {
            mediaController.h().c("CUSTOM.ACTION.SHUFFLE", null);
            return;
        }

        SnackbarHelper.show(snackbarView, R.string.shuffle_only_one_media_item);
    }

    /**
     * Asks the service to start recording only when the recordings directory exists and is
     * writable.
     */
    private void startRecording() {
        if (getApplication() == null || mediaController == null) {
            return;
        }

        File dir = RecordingRepository.getRecordingsDirectory(getApplication());
        if (dir != null && dir.canWrite()) {
            mediaController.h().c("CUSTOM.ACTION.RECORDING.START", null);
        } else {
            SnackbarHelper.show(snackbarView, R.string.external_storage_not_available_recording);
        }
    }

    /**
     * Only reached from the record button in recording-playback mode; the button tint shows the
     * new repeat state immediately.
     */
    private void enableRepeat() {
        mediaController.h().a(PlaybackStateCompat.REPEAT_MODE_ONE);
        setRecordTint(true);
    }

    private void stopRecording() {
        if (mediaController != null) {
            mediaController.h().c("CUSTOM.ACTION.RECORDING.STOP", null);
        }
    }

    /**
     * Used by every path that changes mode, stops the activity or starts a drag, so no stale poll
     * keeps rescheduling itself.
     */
    private void cancelPolling() {
        HandlerHelper.removeCallbacks(progressUpdater);
    }

    private void disableRepeat() {
        mediaController.h().a(PlaybackStateCompat.REPEAT_MODE_NONE);
        setRecordTint(false);
    }

    /**
     * The favourite icon is redrawn by the caller right after the toggle.
     */
    private void toggleFavourite() {
        if (selection != null && selection.getStation() != null) {
            FavouriteHelper.toggleFavourite(getApplication(), snackbarView, selection.getStation());
        }
    }

    private String normalizeUrl(String url) {
        String trimmed = url.trim();
        return !trimmed.isEmpty() && !trimmed.startsWith("http://") && !trimmed.startsWith("https://")
                ? "http://" + trimmed : trimmed;
    }

    /**
     * pagingByUser is cleared before setCurrentItem, so this programmatic move does not send a
     * skip command. The move runs without smooth scrolling.
     */
    private void setupPagerItems(Station currentStation, Station previousStation, Station nextStation, View currentView, View previousView, View nextView, boolean verticalMode) {
        pagingByUser = false;

        pagerAdapter.setVerticalMode(verticalMode);

        pagerAdapter.setStations(currentStation, previousStation, nextStation, currentView, previousView, nextView);

        int currentPagePosition = pagerAdapter.getPosition(currentStation.getId(), null);
        viewPager.setCurrentItem(currentPagePosition, false);
    }

    /**
     * On API 21 and later, the filled icons carry their own colour. Earlier versions use outline
     * icons tinted green when idle and the dark accent colour when active.
     */
    private void updatePlayButton(boolean recordEnabled, boolean playEnabled) {
        int buttonId;
        boolean isAndroidLollipop = Build.VERSION.SDK_INT >= 21;

        if (isAndroidLollipop) {
            buttonId = (recordEnabled || playEnabled) ? R.drawable.ic_round_pause_circle_filled_24px : R.drawable.ic_round_play_circle_filled_24px;
        } else {
            int color = Color.GREEN;

            if (recordEnabled || playEnabled) {
                buttonId = R.drawable.ic_round_pause_circle_outline_24px;
                color = ThemeHelper.getColor(this, R.attr.themeColorAccentDark);
            } else {
                buttonId = R.drawable.ic_round_play_circle_outline_24px;
            }
            playButton.setColorFilter(color);
        }
        playButton.setImageResource(buttonId);
    }

    private void setRecording(boolean recording) {
        if (this.recording != recording) {
            this.recording = recording;
            if (this.recording) {
                startRecordingAnimation();
            } else {
                stopRecordingAnimation();
            }
        }
    }

    /**
     * Compares the metadata's media id with the current selection's media id, ignoring case.
     */
    private boolean isCurrentMedia(MediaMetadataCompat metadata) {
        String mediaId = metadata.a(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ? metadata.d(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) : "";
        String currentMediaId = String.valueOf(AppContainer.getInstance(getApplication()).getSelection().getMediaId());
        if (mediaId.equalsIgnoreCase(currentMediaId)) {
            return true;
        }
        return false;
    }

    /**
     * Passes glideTarget to a call on the request manager before building a new bitmap request for
     * artUrl at 300 by 300. The result arrives in glideTarget, which draws the background. A
     * closing activity skips the load, and exceptions are ignored.
     */
    private void loadArt(String artUrl) {
        try {
            if (ActivityHelper.isClosing(this)) {
                return;
            }
            GlideApp.with(this).a(glideTarget);
            GlideApp.with(this).b()
                    .a(artUrl)
                    .a(300, 300)
                    .a(l_2.a)
                    .a(glideTarget);
        } catch (Exception e) {
        }
    }

    /**
     * Retries through viewPager.post until the pager has a height. lastArtUrl is only stored once
     * the art is actually applied, so a deferred call is not skipped as a duplicate. The current
     * station's page is updated first, then the background bitmap load starts.
     */
    private void showArt(String artUrl, Bitmap art, boolean sameArtAsBad) {
        if (viewPager == null || artUrl.equalsIgnoreCase(lastArtUrl)) {
            return;
        }

        if (ActivityHelper.isClosing(this)) {
            return;
        }

        if (viewPager.getHeight() <= 0) {
            viewPager.post(() -> showArt(artUrl, art, sameArtAsBad));
        } else {
            lastArtUrl = artUrl;

            Station station = selection.getStation();

            View currentView = viewPager.findViewWithTag(station.getId());
            if (currentView != null) {
                pagerAdapter.updateArt(currentView, station.getId(), artUrl, station.getName(), art, sameArtAsBad);
            }

            loadArt(artUrl);
        }
    }

    private void setRecordTint(boolean recording) {
        recordButton.setColorFilter(recording ? ThemeHelper.getColor(this, R.attr.themeColorAccentDark) : Color.WHITE);
    }

    /**
     * Animates the thumb movement on API 24 and later; earlier versions jump straight to the
     * position.
     */
    private void setSeekProgress(int progress) {
        if (Build.VERSION.SDK_INT >= 24) {
            volumeSeekBar.setProgress(progress, true);
        } else {
            volumeSeekBar.setProgress(progress);
        }
    }

    /**
     * Decides the layout once, after both views have been measured, by re-posting itself until
     * their heights are positive. Example: background 1800 px and pager 500 px gives 1800 / 3 =
     * 600 > 500, so the pages use vertical mode.
     */
    private void updatePagerLayout(Station currentStation, Station previousStation, Station nextStation, View currentView, View previousView, View nextView) {
        if (useVerticalLayout == null) {
            // wait until both views are measured
            if (viewPager.getHeight() <= 0) {
                viewPager.post(() -> updatePagerLayout(currentStation, previousStation, nextStation, currentView, previousView, nextView));
                return;
            }

            if (backgroundImage.getHeight() <= 0) {
                backgroundImage.post(() -> updatePagerLayout(currentStation, previousStation, nextStation, currentView, previousView, nextView));
                return;
            }

            useVerticalLayout = (backgroundImage.getHeight() / 3) > viewPager.getHeight();
        }

        setupPagerItems(currentStation, previousStation, nextStation, currentView, previousView, nextView, useVerticalLayout);
    }

    /**
     * In recording playback, the button toggles repeat mode, stays enabled and is tinted when
     * repeat is on. Otherwise it starts or stops recording and is enabled only while the state
     * counts as playing. The click listener is replaced on every call.
     */
    private void updateRecordButton(boolean playbackActive) {
        if (recordButton == null) {
            return;
        }

        if (selection != null && selection.isRecordingPlayback()) {
            recordButton.setOnClickListener(v -> {
                if (mediaController.e() == PlaybackStateCompat.REPEAT_MODE_NONE) {
                    enableRepeat();
                } else {
                    disableRepeat();
                }
            });

            recordButton.setImageResource(R.drawable.ic_round_repeat_24px);
            recordButton.setEnabled(true);
            recordButton.setImageAlpha(255);
            setRecordTint(mediaController.e() != PlaybackStateCompat.REPEAT_MODE_NONE);
        } else {
            recordButton.setOnClickListener(v -> {
                if (recording) {
                    stopRecording();
                } else {
                    startRecording();
                }
            });
            recordButton.setImageResource(R.drawable.ic_round_fiber_manual_record_24px);
            recordButton.setEnabled(playbackActive);
            recordButton.setImageAlpha(playbackActive ? 255 : 100);
        }
    }

    /**
     * Compares the container's selection with the stored one using equals and keeps the
     * container's selection when they differ; the return value tells updateMetadata whether the
     * pager and favourite icon need rebuilding.
     */
    private boolean refreshSelection() {
        boolean selectionChanged = false;
        PlaybackSelection current = AppContainer.getInstance(getApplication()).getSelection();

        if (!current.equals(selection)) {
            selection = AppContainer.getInstance(getApplication()).getSelection();
            selectionChanged = true;
        }

        return selectionChanged;
    }

    /**
     * Wraps the base context so the app's locale choice applies to this activity's resources.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    /**
     * On API 21 to 25, the override configuration is overwritten with the base resources'
     * configuration, keeping only its own uiMode, before being applied.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if ((Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 25) && overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Every finish path, including back and home, plays the slide-to-top transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.transition.slide_in_top, R.transition.slide_out_top);
    }

    /**
     * Delivered on the main thread; refreshes either the volume or the position display for the
     * current mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioVolumeChangedEvent(RadioPlayerService.AudioVolumeChangedEvent event) {
        updateSeekBarDisplay();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The theme is applied before super.onCreate and setContentView so the inflated layout uses
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this, R.style.DefaultTheme_PlayActivity);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        initViews();
    }

    /**
     * Stores the menu items so updateMetadata can enable or disable the website and search
     * entries; before inflation those fields are null and skipped.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.play_menu, menu);
        favouriteItem = menu.findItem(R.id.action_favourite);
        shutdownTimerItem = menu.findItem(R.id.action_shutdown_timer);
        searchYoutubeItem = menu.findItem(R.id.action_search_youtube);
        showWebsiteItem = menu.findItem(R.id.action_show_website);
        updateFavouriteIcon();
        ShutdownTimerHelper.updateMenuItem(this, shutdownTimerItem);
        return true;
    }

    /**
     * Releases the ad view and clears every click listener set in initViews and
     * updateRecordButton.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((MainApplication) getApplication()).getAdManager().destroyAdView(getAdView());

        if (playButton != null) {
            playButton.setOnClickListener(null);
        }

        if (forwardButton != null) {
            forwardButton.setOnClickListener(null);
        }

        if (rewindButton != null) {
            rewindButton.setOnClickListener(null);
        }

        if (shuffleButton != null) {
            shuffleButton.setOnClickListener(null);
        }

        if (recordButton != null) {
            recordButton.setOnClickListener(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_favourite) {
            toggleFavourite();
            updateFavouriteIcon();
            return true;
        } else if (id == R.id.action_shutdown_timer) {
            ShutdownTimerHelper.onMenuItemClicked(this, shutdownTimerItem, snackbarView, true);
            return true;
        } else if (id == R.id.action_search_youtube) {
            searchOnYoutube();
            return true;
        } else if (id == R.id.action_show_website) {
            openWebsite();
            return true;
        } else if (id == R.id.action_report_issue) {
            openReportIssue();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Ad pause and resume are paired with the activity's own pause and resume.
        super.onPause();
        ((MainApplication) getApplication()).getAdManager().pauseAdView(getAdView());
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainApplication) getApplication()).getAdManager().resumeAdView(getAdView());
        // The shutdown-timer item is refreshed on every resume, but only once the menu has been
        // inflated.
        if (shutdownTimerItem != null) {
            ShutdownTimerHelper.updateMenuItem(this, shutdownTimerItem);
        }
    }

    /**
     * updateMetadata runs before the browser connects, so it works from whatever state is left
     * over. A new browser is created on every start. The EventBus call here is paired with the one
     * in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updateMetadata();
        connectMediaBrowser();
        EventBus.c().b(this);

        try {
            resumeAds();

            ((MainApplication) getApplication()).getAdManager().onActivityStart();

        } catch (Exception e) {
        }
    }

    /**
     * Mirrors onStart: the EventBus call, the controller callback attached in the connection
     * callback, and the browser are each undone, and any pending position poll is cancelled.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.c().c(this);
        if (mediaController != null) {
            mediaController.b(mediaControllerCallback);
        }
        if (mediaBrowser != null) {
            mediaBrowser.b();
        }
        cancelPolling();
    }

    /**
     * Invalidates the menu so onCreateOptionsMenu runs again and the timer item reflects the
     * stopped player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopPlayerEvent(RadioPlayerService.StopPlayerEvent event) {
        invalidateOptionsMenu();
    }

    /**
     * Creates a fresh browser aimed at RadioPlayerService; mediaBrowserCallback finishes the setup
     * once the connection is made.
     */
    private void connectMediaBrowser() {
        mediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, RadioPlayerService.class),
                mediaBrowserCallback, null);
        mediaBrowser.a();
    }

    /**
     * Guarded so a second call while already blinking does nothing. Each 800 ms fade runs 0 to 1
     * and then reverses without end, giving a 1.6 s blink cycle.
     */
    public void startRecordingAnimation() {
        if (recordAnimation != null) {
            return;
        }
        recordButton.setColorFilter(ThemeHelper.getColor(this, R.attr.themeColorMediaButtonRecording));
        recordAnimation = new AlphaAnimation(0.0f, 1.0f);
        recordAnimation.setDuration(800);
        recordAnimation.setRepeatMode(Animation.REVERSE);
        recordAnimation.setRepeatCount(Animation.INFINITE);
        recordButton.startAnimation(recordAnimation);
    }

    /**
     * Restores the normal media button colour and clears the animation so a later start creates a
     * fresh one.
     */
    public void stopRecordingAnimation() {
        if (recordAnimation == null) {
            return;
        }
        recordButton.setColorFilter(ThemeHelper.getColor(this, R.attr.themeColorMediaButton));
        recordAnimation.cancel();
        recordAnimation.reset();
        recordAnimation = null;
        recordButton.clearAnimation();
    }

    /**
     * VOLUME drives the bar from the controller's volume values and DURATION from polled playback
     * position; GONE is set once the bar is hidden and never left.
     */
    private enum  DisplayMode {
        VOLUME,
        DURATION,
        GONE,
    }
}
