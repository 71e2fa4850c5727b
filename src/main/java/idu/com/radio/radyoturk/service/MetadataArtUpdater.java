/*
 * Builds the MediaMetadataCompat for the playing station and publishes it to the playback service.
 * The constructor and refresh queue a MetadataUpdateTask on a background handler thread shared
 * through HandlerDispatcher. The helpers here clean titles, look up artwork in AlbumArtCache or
 * the database, start a search when none is known, and load images with Glide. Loads run either
 * synchronously (loadAlbumArt, loadDisplayIcon) or into the two ThumbnailItem targets (loadIcon,
 * loadArt). Writes to metadataBuilder lock on the Application object. updateTimestamp rebuilds
 * metadata and posts it to the main thread only when its timestamp is newer than the last one.
 */
package idu.com.radio.radyoturk.service;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.media.MediaMetadataCompat;

import app.common.LogUtils;

import callbacks.RefreshCallback;

import app.common.HandlerDispatcher;
import app.db.AlbumImageEntity;
import app.db.LongUtils;
import app.db.Radio;
import idu.com.radio.radyoturk.GlideApp;
import idu.com.radio.radyoturk.GlideRequest;
import app.image2.ThumbnailItem;
import app.radio.MiscUtils;

import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.MyAppGlideModule;
import idu.com.radio.radyoturk.model.AlbumImageDao;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import playback.MetadataUpdateTask;
import playback.PlaybackMetadata;
import playback.ServiceCallbackAdapter;

import runnables.ServiceRunnable;

import transforms.PlaceholderDrawable;

public class MetadataArtUpdater {
    public final MainApplication app;
    public interface PlaybackCallback {

    }

    /**
     * Current station; the constructor and refresh do nothing while it is null, and artTarget
     * reads its radio's logoUrl to discard stale icons.
     */
    public volatile LongUtils currentTrack;
    /**
     * Expected to be a ServiceCallbackAdapter; updateTimestamp casts it to reach the
     * RadioPlayerService.
     */
    public PlaybackCallback callback;
    /**
     * Shared builder written by setArt, setDisplayIcon and updateTimestamp under the app lock; it
     * must be non-null before any of them runs.
     */
    public MediaMetadataCompat.Builder metadataBuilder;

    /**
     * Last built metadata, replaced on each accepted updateTimestamp call.
     */
    public volatile MediaMetadataCompat metadata;
    /**
     * Millisecond time of the last published metadata, used to drop updates that are not newer.
     */
    public volatile long lastUpdate = 0;
    public List<String> noiseTerms;
    public HashMap<String, String> replacements;
    public volatile PlaybackMetadata metadataHelper;
    public AlbumArtCache artCache;
    /**
     * Prefix for buildCacheKey, read from preferences and then kept while it is not blank.
     */
    public String userKey = null;

    public MetadataArtUpdater(Application app, LongUtils radio,
            PlaybackCallback callback) {
        this.app = (MainApplication) app;
        this.currentTrack = radio;
        this.callback = callback;

        if (this.currentTrack != null) {
            startMetadataUpdate(this.currentTrack, getMetadataHelper(), true,
                    null, null, null);
        }
    }

    public final void startMetadataUpdate(LongUtils track, PlaybackMetadata helper,
                                     boolean list, com.google.android.exoplayer2.metadata.icy.IcyHeaders updateFlag, com.google.android.exoplayer2.metadata.icy.IcyInfo request, com.google.android.exoplayer2.metadata.id3.TextInformationFrame param) {
        MetadataUpdateTask task = new MetadataUpdateTask(this,
                track, helper, list, updateFlag, request, param);
        HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
        // The thread is created once and kept in the dispatcher singleton, so every updater posts
        // to the same looper and its tasks run one after another.
        if (dispatcher.extraHandler == null) {
            HandlerThread thread = dispatcher.newHandlerThread("background.metadata");
            dispatcher.extraHandler = new Handler(thread.getLooper());
        }
        dispatcher.postWithDelay(dispatcher.extraHandler, task, null);
    }

    public final PlaybackMetadata getMetadataHelper() {
        if (this.metadataHelper == null) {
            this.metadataHelper = new PlaybackMetadata();
        }

        return this.metadataHelper;
    }

    /**
     * Created lazily with a RefreshCallback pointing back here; that callback is how
     * AlbumArtCache.listener reaches refresh after a search succeeds.
     */
    public final AlbumArtCache getArtCache() {
        if (artCache == null) {
            artCache = new AlbumArtCache(
                    new RefreshCallback(this), app);
        }
        return artCache;
    }

    /**
     * Looks in memory first, then in the database, both under the key built from
     * Turkish-normalized artist and title, the same key fetchAndCacheArt uses. Returns null when
     * neither has a usable entry; a database row whose imageUrl is empty comes back as an empty
     * string.
     */
    public final String lookupCachedArt(String artist, String title)
    {
        String art = null;
        if (getArtCache() != null) {
            AlbumArtCache cache = getArtCache();
            String key = cache.buildKey(MiscUtils.normalizeTurkish(artist), MiscUtils.normalizeTurkish(title));
            String cached = cache.lookup(key);
            // A running search counts as no entry, so the database is still consulted.
            if (cached != null && cached.equalsIgnoreCase("IN_PROGRESS")) {
                cached = "";
            }

            if (cached != null && !cached.isEmpty()) {
                art = cached;
            } else {
                WeakReference<Application> appRef = cache.appRef;
                if (appRef != null && appRef.get() != null) {
                    AlbumImageDao dao = ((MainApplication) cache.appRef.get()).daoSession.albumImageDao;
                    org.greenrobot.greendao.query.QueryBuilder query = dao.queryBuilder();
                    org.greenrobot.greendao.query.WhereCondition condition = AlbumImageDao.Properties.Key.eq(key);
                    org.greenrobot.greendao.query.WhereCondition[] moreConditions = new org.greenrobot.greendao.query.WhereCondition[0];
                    query.where(condition, moreConditions);
                    AlbumImageEntity entry;
                    // Only a single exact match is used; zero or several rows give no result. The
                    // second list() call runs the query again to read that row.
                    if (((ArrayList) query.list()).size() == 1) {
                        entry = (AlbumImageEntity) ((ArrayList) query.list()).get(0);
                        // stored entries older than 30 days are ignored
                        if (entry != null && System.currentTimeMillis() / 1000L - entry.timestamp > 2592000L) {
                            entry = null;
                        }
                    } else {
                        entry = null;
                    }

                    if (entry != null && entry.imageUrl != null) {
                        art = entry.imageUrl;
                    }
                }
            }
        }

        return art;
    }

    /**
     * Branches on the memory entry. A real URL is stored again, which renews its database
     * timestamp, and a metadata refresh is queued. IN_PROGRESS does nothing, so no second search
     * starts for the same pair. Null or empty, including an earlier search that found nothing,
     * marks IN_PROGRESS and starts a search. Exceptions are swallowed.
     */
    public final void fetchAndCacheArt(String artist, String title)
    {
        if (getArtCache() != null) {
            AlbumArtCache cache = getArtCache();
            try {
                artist = MiscUtils.normalizeTurkish(artist);
                title = MiscUtils.normalizeTurkish(title);

                String art = cache.lookup(cache.buildKey(artist, title));
                if (art != null && !art.isEmpty()) {
                    if (!art.equalsIgnoreCase("IN_PROGRESS")) {
                        cache.storeEntry(artist, title, art);

                        AlbumArtCache.ArtCallback owner = cache.owner;
                        if (owner != null) {
                            ((MetadataArtUpdater) ((RefreshCallback) owner).target).refresh();
                        }
                    }
                } else {
                    cache.storeEntry(artist, title, "IN_PROGRESS");
                    cache.fetchArtwork(artist, title);
                }
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Removes each noise term as a case-insensitive regex, applies the replacements, then turns a
     * lone dash into an empty title. Example: "undefined - undefined" loses both matches, leaving
     * " - ", which trims to "-" and becomes ""; "Artist_Song.mp3" becomes "Artist Song". Null and
     * empty titles come back unchanged, and after an exception the partly cleaned title is
     * returned.
     */
    public final String cleanTitle(String title)
    {
        try {
            if (title == null) {
                return title;
            }

            if (title.isEmpty())
            {
                return title;
            }

            List<String> terms = getNoiseTerms();
            String regex = "(?i)";

            for (String term: terms)
            {
                title = title.replaceAll(regex + term, "");
                // Stops early once nothing is left to clean.
                if (title.isEmpty())
                {
                    break;
                }
            }

            if (replacements == null) {
                replacements = new HashMap<>();
                replacements.put("_", " ");
            }

            for (HashMap.Entry<String, String> entry : replacements.entrySet())
            {
                title = title.replaceAll(regex + entry.getKey(), entry.getValue());
            }

            if (title.trim().equals("-")) {
                title = "";
            }
        } catch (Exception ex) {
            LogUtils.error(app, ex);
        }
        return title;
    }

    /**
     * Entries are regex patterns, so literal brackets and braces are escaped. The \(\) entry
     * removes the empty brackets that remain after an earlier word inside them is removed, e.g.
     * "(empty)" becomes "()" and then "".
     */
    public final List<String> getNoiseTerms()
    {
        if (noiseTerms == null)
        {
            noiseTerms = new ArrayList<>();
            noiseTerms.add("\\{\\\"status\\\":1,\\\"message\\\":\\\"Ok\\\",\\\"result\\\":\\\"Ok\\\",\\\"errorCode\\\":0\\}");
            noiseTerms.add("Use HTTP to feed the song name");
            noiseTerms.add("URL Stopped.");
            noiseTerms.add("\\(undefined\\)");
            noiseTerms.add("undefined");
            noiseTerms.add("\\(Unknown\\)");
            noiseTerms.add("unknown");
            noiseTerms.add("empty");
            noiseTerms.add(".mp3");
            noiseTerms.add(".mp4");
            noiseTerms.add(".wmv");

            noiseTerms.add("\\(\\)");
            noiseTerms.add("0");
        }

        return noiseTerms;
    }

    /**
     * Receives asynchronous station icon loads from loadArt. A result is applied only while the
     * requested URL ends with the current radio's logoUrl, so a late icon from a previous station
     * is not published; a failure puts the application's default artwork in its place.
     */
    public final ThumbnailItem artTarget = new ThumbnailItem() {
        @Override
        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
            thumbnail = (Bitmap) resource;
            if (currentTrack != null && currentTrack.radio != null
                    && currentTrack.radio.logoUrl != null) {
                if (title != null && title.endsWith(currentTrack.radio.logoUrl)) {
                    if (metadataBuilder != null) {
                        setDisplayIcon(thumbnail, title);
                        updateTimestamp(System.currentTimeMillis());
                    }
                }
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            thumbnail = null;
            title = null;
            setDisplayIcon(app.getDefaultArtwork(), null);
        }
    };

    /**
     * Receives asynchronous album art loads from loadIcon; success sets the art, while failure and
     * clearing remove it, and each publishes with a new timestamp.
     */
    public final ThumbnailItem iconTarget = new ThumbnailItem() {
        @Override
        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
            thumbnail = (Bitmap) resource;
            if (title != null && metadataBuilder != null) {
                setArt(title, thumbnail);
                updateTimestamp(System.currentTimeMillis());
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            thumbnail = null;
            title = null;
            setArt(null, null);
            updateTimestamp(System.currentTimeMillis());
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            setArt(null, null);
            updateTimestamp(System.currentTimeMillis());
        }
    };

    /**
     * Reuses iconTarget's bitmap when the URL matches ignoring case; otherwise blocks on a Glide
     * load with a 200 ms timeout and no memory or disk cache, so it must run off the main thread.
     * A loaded bitmap replaces iconTarget's state after its pending request is cleared, so a later
     * loadIcon for the same URL is skipped. Returns true only when art went into the builder; it
     * does not call updateTimestamp.
     */
    public final boolean loadAlbumArt(String large) {
        boolean arted = false;
        Bitmap art = null;
        if (iconTarget.title != null && iconTarget.title.equalsIgnoreCase(large)) {
            if (iconTarget.thumbnail != null && !iconTarget.thumbnail.isRecycled()) {
                art = iconTarget.thumbnail;
            }
        }

        if (art == null) {
            try {
                GlideRequest<Bitmap> request = loadRequest(large)
                        .skipMemoryCache(true);
                GlideRequest<Bitmap> timedRequest = (GlideRequest<Bitmap>) request.set(com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.TIMEOUT, 200);
                com.bumptech.glide.request.FutureTarget<Bitmap> future = timedRequest.submit(MyAppGlideModule.thumbWidth, MyAppGlideModule.thumbHeight);
                // A timeout or load error leaves art null, and the method then returns false.
                art = future.get();
            } catch (Exception i) {
            }

            if (art != null) {
                GlideApp.with(app).clear(iconTarget);
                iconTarget.thumbnail = art;
                iconTarget.title = large;
                System.currentTimeMillis();
            }
        }

        if (art != null) {
            setArt(large, art);
            arted = true;
        }

        return arted;
    }

    /**
     * The bitmap is copied so the metadata keeps its own image even after Glide recycles the
     * target's bitmap on clear; a null or recycled bitmap removes the art. The URI is set to title
     * in both cases.
     */
    public final void setArt(String title, Bitmap art) {
        synchronized (app) {
            if (art != null && !art.isRecycled()) {
                Bitmap copy = art.copy(art.getConfig(), false);
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, copy);
            } else {
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, null);
            }

            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, title);
        }
    }

    // Loads the station icon, tinted with the radio's color, and sets it as display icon.
    public final boolean loadDisplayIcon(String artwork) {
        // Same steps as loadAlbumArt, but using artTarget and the display icon keys; the reuse
        // check matches when the stored URL ends with artwork. currentTrack must be non-null here,
        // since its radio supplies the tint.
        boolean arted = false;
        Bitmap art = null;
        if (artTarget.title != null && artTarget.title.endsWith(artwork)) {
            if (artTarget.thumbnail != null && !artTarget.thumbnail.isRecycled()) {
                art = artTarget.thumbnail;
            }
        }

        if (art == null) {
            com.bumptech.glide.load.Transformation<Bitmap> tint = createColorTransform(currentTrack.radio);
            try {
                GlideRequest<Bitmap> request = buildBitmapRequest(artwork, tint)
                        .skipMemoryCache(true);
                GlideRequest<Bitmap> timedRequest = (GlideRequest<Bitmap>) request.set(com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.TIMEOUT, 200);
                com.bumptech.glide.request.FutureTarget<Bitmap> future = timedRequest.submit(MyAppGlideModule.thumbWidth, MyAppGlideModule.thumbHeight);
                art = future.get();
            } catch (Exception i) {
            }

            if (art != null) {
                GlideApp.with(app).clear(artTarget);
                artTarget.thumbnail = art;
                artTarget.title = artwork;
                System.currentTimeMillis();
            }
        }

        if (art != null) {
            setDisplayIcon(art, artwork);
            arted = true;
        }

        return arted;
    }

    public final void setDisplayIcon(Bitmap art, String artwork) {
        synchronized (app) {
            metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, art);

            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, artwork);
        }
    }

    /**
     * Thumbnail-sized bitmap request with no disk caching, downsampled to fit within the thumbnail
     * box.
     */
    public final GlideRequest<Bitmap> loadRequest(String large)
    {
        return ((GlideRequest<Bitmap>) GlideApp.with(app)
                .asBitmap()
                .load(large))
                .override(MyAppGlideModule.thumbWidth,
                        MyAppGlideModule.thumbHeight)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.AT_MOST);
    }

    /**
     * Same settings as loadRequest, plus the tint transformation when one is given.
     */
    public final GlideRequest<Bitmap> buildBitmapRequest(String large, com.bumptech.glide.load.Transformation<Bitmap> tint)
    {
        GlideRequest<Bitmap> request = ((GlideRequest<Bitmap>) GlideApp.with(app)
                .asBitmap()
                .override(MyAppGlideModule.thumbWidth,
                        MyAppGlideModule.thumbHeight)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .load(large))
                .downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.AT_MOST);
        if (tint != null) {
            request = (GlideRequest<Bitmap>) request.transform(tint);
        }

        return request;
    }

    /**
     * logoColor is hex without the leading #; for example FF0000 parses to 0xFFFF0000 and yields a
     * PlaceholderDrawable tint. A blank color, or one that parses to 0, gives null and no tint; an
     * unparseable color makes Color.parseColor throw IllegalArgumentException.
     */
    public final com.bumptech.glide.load.Transformation<Bitmap> createColorTransform(Radio radio) {
        int colorInt = 0;
        String color = radio.logoColor;
        if (color != null && !color.trim().isEmpty()) {
            colorInt = Color.parseColor(new StringBuilder("#").append(radio.logoColor).toString());
        }
        com.bumptech.glide.load.Transformation<Bitmap> tint = null;
        if (colorInt != 0) {
            tint = new PlaceholderDrawable(colorInt);
        }
        return tint;
    }

    /**
     * Concatenates userKey and the radio's logoUrl with no separator, so the result ends with
     * logoUrl, which is what the endsWith checks on artTarget's title match.
     */
    public final String buildCacheKey(Radio radio)
    {
        StringBuilder key = new StringBuilder();
        if (userKey == null || userKey.trim().isEmpty()) {
            userKey = PreferencesManager.getInstance(app.getApplicationContext()).getImageUrl();
        }

        key.append(userKey);
        key.append(radio.logoUrl);

        return key.toString();
    }

    /**
     * Queues a new metadata update for the current station; AlbumArtCache reaches it through
     * RefreshCallback when artwork is found.
     */
    public void refresh()
    {
        if (currentTrack != null) {
            startMetadataUpdate(this.currentTrack, getMetadataHelper(), true,
                    null, null, null);
        }
    }

    /**
     * Preference value 1 allows loading only on Wi-Fi (also WiMAX before Android M), 2 always
     * allows it, and any other value never does. A blank art URL always gives false, and an
     * exception while checking gives false.
     */
    public final boolean isNetworkAllowed(String art)
    {
        boolean allowed = false;
        try {
            int flag = PreferencesManager.getInstance(app.getApplicationContext()).getShowAlbumImages();
            if (flag == 1) {
                ConnectivityManager manager = (ConnectivityManager) app.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                boolean unmeteredNetworkType = false;
                if (manager != null) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // on Android M+ check the capabilities of the active network
                        Network activeNetwork = manager.getActiveNetwork();
                        if (activeNetwork != null) {

                            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(activeNetwork);
                            if (networkCapabilities != null) {
                                unmeteredNetworkType = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                            }
                        }
                    } else {
                        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                        unmeteredNetworkType =  networkInfo != null
                                && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                                || networkInfo.getType() == ConnectivityManager.TYPE_WIMAX);
                    }
                }

                allowed = unmeteredNetworkType;
            } else if (flag == 2) {
                allowed = true;
            }
        } catch (Exception igore) {

        }

        if (art == null || art.trim().isEmpty()) {
            allowed = false;
        }

        return allowed;
    }

    /**
     * Publishes only when timespamp is newer than lastUpdate, so two calls in the same millisecond
     * publish once. The timestamp is written into the metadata under its own key, so each
     * published object carries a new value. Building and reading the callback happen under the app
     * lock, and the service is notified on the main handler through a ServiceRunnable.
     */
    public final void updateTimestamp(long timespamp)
    {
        synchronized (this.app) {
            if (timespamp > this.lastUpdate)
            {
                this.lastUpdate = timespamp;
                this.metadataBuilder.putLong("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.timestamp", this.lastUpdate);
                this.metadata = this.metadataBuilder.build();
                PlaybackCallback currentCallback = this.callback;
                if (currentCallback != null)
                {
                    MediaMetadataCompat currentMetadata = this.metadata;
                    RadioPlayerService service = ((ServiceCallbackAdapter) currentCallback).service;
                    HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
                    ServiceRunnable task = new ServiceRunnable(service, currentMetadata, 2);
                    dispatcher.postWithDelay(dispatcher.getMainHandler(), task, null);
                }
            }
        }
    }

    /**
     * Asynchronous counterpart of loadAlbumArt: starts a Glide load into iconTarget unless the
     * same URL, ignoring case, is already its title, so repeated calls for one track start one
     * load. A blank URL does nothing. Clearing the previous request can trigger
     * iconTarget.onLoadCleared, which publishes metadata without art until the new image arrives.
     */
    public final void loadIcon(String artUrl) {
        synchronized (iconTarget) {
            if (artUrl != null && !artUrl.trim().isEmpty()) {
                if (!artUrl.equalsIgnoreCase(iconTarget.title)) {
                    GlideApp.with(app).clear(iconTarget);
                    GlideRequest<Bitmap> request = loadRequest(artUrl);
                    iconTarget.thumbnail = null;
                    iconTarget.title = artUrl;
                    System.currentTimeMillis();
                    request.into(iconTarget);
                }
            }
        }
    }

    /**
     * Works like loadIcon for the display icon through artTarget. The URL is compared with equals,
     * and the optional tint is applied to the request.
     */
    public final void loadArt(String artUrl, com.bumptech.glide.load.Transformation<Bitmap> tint) {
        synchronized (artTarget) {
            if (artTarget.title == null || !artTarget.title.equals(artUrl)) {
                GlideApp.with(app).clear(artTarget);
                GlideRequest<Bitmap> request = buildBitmapRequest(artUrl, tint);
                artTarget.thumbnail = null;
                artTarget.title = artUrl;
                System.currentTimeMillis();
                request.into(artTarget);
            }
        }
    }
}
