/*
 * Keeps artwork URLs for artist/album pairs in a concurrent in-memory map and in the greenDAO
 * albumImage table, and fetches missing ones from a search web service through Retrofit.
 * fetchArtwork builds a SearchTask whose callback reports to the listener field. onSearchFound
 * stores the first result's artwork URL through storeEntry and asks the owning MetadataArtUpdater
 * to rebuild its metadata, while onSearchDone stores an empty value. lookup reads only the memory
 * map. Every key comes from buildKey, so reads and writes for one pair must pass the same artist
 * and album strings.
 */
package idu.com.radio.radyoturk.service;

import android.app.Application;

import app.common.HttpClientFactory;
import app.db.AlbumImageEntity;
import callbacks.RefreshCallback;

import okhttp3.OkHttpClient;

import idu.com.radio.radyoturk.MainApplication;

import itunesapi.ITunesService;
import itunesapi.SearchListener;
import itunesmodel.SearchResponse;
import itunessearch.SearchCallback;
import itunessearch.SearchParams;
import itunessearch.SearchTask;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;

public class AlbumArtCache {
    public interface ArtCallback {

    }

    public ArtCallback owner;
    /**
     * Artwork URL per buildKey key; a value is a URL, an empty string when no artwork was found,
     * or the IN_PROGRESS marker.
     */
    public ConcurrentHashMap<String, String> cache;
    /**
     * Held weakly so the cache does not keep the Application alive; storeEntry skips persisting
     * once it has been cleared.
     */
    public WeakReference<Application> appRef;
    /**
     * Created on the first fetchArtwork call and reused for every later search.
     */
    public OkHttpClient client;

    public HashSet<String> pendingKeys;
    /**
     * When a search finds no artwork, the artist/title key is set to an empty string. This replaces
     * the "IN_PROGRESS" marker, and because the value is not the marker, the empty value is also
     * persisted. Found artwork is stored under the key and the owner's metadata is rebuilt with it.
     */
    public SearchListener<SearchResponse> listener = new SearchListener<SearchResponse>() {
        @Override
        public void onSearchDone(SearchParams params) {
            if (params instanceof SearchParams) {
                storeEntry(params.artist, params.title, "");
            }
        }

        @Override
        public void onSearchFound(SearchParams params, SearchResponse answer) {
            // Only the first result is read; fetchArtwork asks for a limit of 1.
            storeEntry(params.artist, params.title, answer.results.get(0).artworkUrl100);
            if (owner != null) {
                ((MetadataArtUpdater) ((RefreshCallback) owner).target).refresh();
            }
        }
    };

    public AlbumArtCache(AlbumArtCache.ArtCallback owner, Application app)
    {
        this.owner = owner;
        this.cache = new ConcurrentHashMap<>();
        this.appRef = new WeakReference<>(app);
    }

    /**
     * Reads memory only and returns null for an unknown key, so callers fall back to the database.
     */
    public final String lookup(String key) {
        if (cache.containsKey(key)) {
            return cache.get(key);
        }

        return null;
    }

    /**
     * Joins artist and album with no separator, treating null or empty parts as absent: (Artist,
     * Album) gives ArtistAlbum, (null, Album) gives Album, and both null give an empty key.
     */
    public final String buildKey(String artist, String album)
    {
        if (artist == null || artist.isEmpty())
        {
            artist = "";
        }

        if (album != null && !album.isEmpty())
        {
            artist = artist + album;
        }

        return artist;
    }

    public final void storeEntry(String artist, String album, String art) {
        String key = buildKey(artist, album);
        // replace and put both overwrite, so either way the map ends up holding art for key.
        if (cache.containsKey(key)) {
            cache.replace(key, art);
        } else {
            cache.put(key, art);
        }

        // "IN_PROGRESS" only marks a running lookup and is not persisted
        if (!art.equalsIgnoreCase("IN_PROGRESS")) {
            if (appRef != null && appRef.get() != null) {
                org.greenrobot.greendao.AbstractDao dao = ((MainApplication) appRef.get()).daoSession.albumImageDao;
                AlbumImageEntity entity = new AlbumImageEntity();
                entity.key = key;
                entity.imageUrl = art;
                // Seconds, not milliseconds; lookupCachedArt ages entries by this value.
                entity.timestamp = System.currentTimeMillis() / 1000L;
                dao.insertOrReplace(entity);
            }
        }
    }

    /**
     * The request is only enqueued, so this returns at once and results arrive later through
     * listener.
     */
    public final void fetchArtwork(String artist, String album) {
        SearchParams params = new SearchParams();
        params.artist = artist;
        params.title = album;
        params.limit = 1;
        params.media = "music";
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());

        // The search server is a setting (WEBRADIO ITunesUrl), iTunes unless it is set.
        String url = appRef.get().getSharedPreferences("WEBRADIO", android.content.Context.MODE_PRIVATE).getString("ITunesUrl", "https://itunes.apple.com/");
        builder.baseUrl(url);

        if (client == null) {
            if (appRef != null && appRef.get() != null) {
                client = HttpClientFactory.createClient(appRef.get().getApplicationContext(),
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.87 Safari/537.36");
            }
        }

        OkHttpClient httpClient = client;
        // Reached when no client could be built because the Application had already been released.
        if (httpClient == null) {
            throw new NullPointerException("client == null");
        }
        builder.client(httpClient);

        ITunesService service = builder.build()
                .create(ITunesService.class);
        SearchTask task = new SearchTask(service);
        task.callback = new SearchCallback(task, listener);
        task.params = params;

        retrofit2.Call<SearchResponse> call;
        String title = params.title;
        if (title != null && !title.trim().isEmpty()) {
            // search term is "artist+title", or only the title when no artist is known
            String artistName = task.params.artist;
            // For artist Artist and title Song the term is Artist+Song; a blank artist gives just
            // Song.
            String term = new StringBuilder(artistName != null && !artistName.trim().isEmpty() ? task.params.artist.trim() + "+" : "")
                    .append(task.params.title.trim()).toString();
            SearchParams query = task.params;
            int limit = query.limit;
            String media;
            // fetchArtwork always sets limit 1 and media music, so this first branch is the one
            // taken here.
            if (limit != 0 && (media = query.media) != null) {
                call = task.service.searchByMediaWithLimit(term, media, limit);
            } else if (limit != 0) {
                call = task.service.searchWithLimit(term, limit);
            } else {
                String mediaOnly = query.media;
                if (mediaOnly != null) {
                    call = task.service.searchByMedia(term, mediaOnly);
                } else {
                    call = task.service.search(term);
                }
            }
        } else {
            // A blank title sends no request, so listener is never called and whatever entry the
            // caller stored for this key stays as it is.
            call = null;
        }

        if (call != null) {
            call.enqueue(task.callback);
        }
    }
}
