/*
 * Merges new stream data into the shared PlaybackMetadata. When a tracked field changed or
 * forceUpdate is set, it rebuilds the media session metadata on the MetadataArtUpdater and
 * refreshes the artwork. ICY headers supply bitrate, genre, name and website. The song title comes
 * from ICY info or, failing that, an ID3 text frame, and is repaired and filtered before
 * comparison. The metadata builder is replaced inside a lock on service.app. Artwork is then
 * resolved in two stages: first the station image from its cache key, then album art for the
 * parsed artist and track from a cache or the network.
 */
package playback;

import idu.com.radio.radyoturk.GlideApp;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;

import app.common.LogUtils;

import app.db.LongUtils;
import app.db.Recording;
import app.radio.MiscUtils;

import idu.com.radio.radyoturk.service.MetadataArtUpdater;

public final class MetadataUpdateTask implements Runnable {
    public final MetadataArtUpdater service;
    public final LongUtils track;
    public final PlaybackMetadata metadataHolder;
    public final boolean forceUpdate;
    public final com.google.android.exoplayer2.metadata.icy.IcyHeaders streamInfo;
    public final com.google.android.exoplayer2.metadata.icy.IcyInfo songInfo;
    public final com.google.android.exoplayer2.metadata.id3.TextInformationFrame nowPlayingInfo;

    @Override
    public final void run() {
        MetadataArtUpdater service = this.service;
        LongUtils track = this.track;
        PlaybackMetadata metadataHolder = this.metadataHolder;
        boolean forceUpdate = this.forceUpdate;
        com.google.android.exoplayer2.metadata.icy.IcyHeaders streamInfo = this.streamInfo;
        com.google.android.exoplayer2.metadata.icy.IcyInfo songInfo = this.songInfo;
        com.google.android.exoplayer2.metadata.id3.TextInformationFrame nowPlayingInfo = this.nowPlayingInfo;
        boolean metaChanged = false;
        // Each incoming field is compared case-insensitively with the held value. The held
        // bitrate, genre, name, website and songTitle must already be non-null for these calls.
        if (streamInfo != null) {
            int bitrate = streamInfo.bitrate;
            // Bitrate is turned into kilobits: 128000 becomes "128", any value from 1 to 999
            // becomes "1", and zero or a negative value gives an empty string.
            int bitrateInt = bitrate >= 1000 ? bitrate / 1000 : (bitrate > 0 ? 1 : 0);
            String bitrateStr = bitrate > 0 ? String.valueOf(bitrateInt) : "";
            if (!metadataHolder.bitrate.equalsIgnoreCase(bitrateStr)) {
                metadataHolder.bitrate = bitrateStr;
                metaChanged = true;
            }

            String genre = streamInfo.genre;
            if (genre == null) {
                genre = "";
            }
            // Genre and name changes are stored but do not set metaChanged, so on their own they
            // never trigger a rebuild.
            if (!metadataHolder.genre.equalsIgnoreCase(genre)) {
                metadataHolder.genre = genre;
            }

            String name = streamInfo.name;
            if (name == null) {
                name = "";
            }
            if (!metadataHolder.name.equalsIgnoreCase(name)) {
                metadataHolder.name = name;
            }

            String website = streamInfo.url;
            if (website == null) {
                website = "";
            }
            if (!metadataHolder.website.equalsIgnoreCase(website)) {
                metadataHolder.website = website;
                metaChanged = true;
            }
        }

        if (songInfo != null || nowPlayingInfo != null) {

            // ICY song info wins when both sources are present, and a null title is treated as
            // empty.
            String title = songInfo != null ? songInfo.title : nowPlayingInfo.value;
            if (title == null) {
                title = "";
            }

            // Repairs Turkish characters that arrive with the wrong text encoding
            title = title.replace("\u00c3\u00a7", "\u00e7").replace("\u00c4\u009f", "\u011f").replace("\u00f0", "\u011f")
                    .replace("\u00c4\u00b1", "\u0131")
                    .replace("&#253;", "\u0131")
                    .replace("\u00fd", "\u0131")
                    .replace("\u044d", "\u0131")
                    .replace("\u00c3\u00b6", "\u00f6")
                    .replace("\u00fe", "\u015f")
                    .replace("\u00c5\u009f", "\u015f")
                    .replace("\u00c3\u00bc", "\u00fc")
                    .replace("\u00c3\u0087", "\u00c7")
                    .replace("\u00d0", "\u011e")
                    .replace("\u00c4\u00b0", "\u0130")
                    .replace("\u00dd", "\u0130")
                    .replace("\u00c3\u0096", "\u00d6")
                    .replace("\u00c3\u009c", "\u00dc")
                    .replace("&#222;", "\u015e")
                    .replace("\u00de", "\u015e")
                    .replace("\u00c5\u009e", "\u015e");

            // After the replacements, a title that still contains either of these characters is
            // blanked rather than stored.
            if (title.contains("\uFFFD") || title.contains("\u009A")) {
                title = "";
            }

            if (!metadataHolder.songTitle.equalsIgnoreCase(title)) {
                metadataHolder.songTitle = title;
                metaChanged = true;
            }
        }

        // Nothing is rebuilt unless a tracked field changed or the caller forces it.
        if (metaChanged || forceUpdate) {
            try {
                // This start time is passed to updateTimestamp once the art requests have been set
                // up.
                long ms = System.currentTimeMillis();
                service.currentTrack = track;
                service.metadataHelper = metadataHolder;
                String cachePath = null;
                String artistName;
                String trackName;

                // Every key is written while the lock on service.app is held. The builder is new
                // each time, so keys from the previous track do not carry over.
                synchronized (service.app) {
                    service.metadataBuilder = new MediaMetadataCompat.Builder();

                    service.metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                                    String.valueOf(track.itemId));

                    // The continuable value is "1" only for recordings and "0" for every other
                    // track.
                    service.metadataBuilder.putString("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.continuable",
                                    track.isRecording() ? "1" : "0");

                    if (track.isRadio()) {
                        String radioName = track.radio.name;

                        String title = metadataHolder.songTitle;
                        if (title == null) {
                            title = "";
                        }
                        String displaySubtitle;
                        // A title equal to the station name carries no song data, so no subtitle,
                        // artist or track is derived from it.
                        if (title.equalsIgnoreCase(radioName)) {
                            displaySubtitle = "";
                            artistName = null;
                            trackName = null;
                        } else {
                            displaySubtitle = service.cleanTitle(title.trim()).trim();
                            if (!displaySubtitle.trim().isEmpty()) {
                                // Only an exact two-part split yields an artist and a track. For
                                // example, "Artist - Song" gives artist "Artist" and track "Song",
                                // while "A - B - C" keeps the whole string as the track with no
                                // artist.
                                String[] parts = displaySubtitle.split(" - ");
                                if (parts.length == 2) {
                                    artistName = parts[0].trim();
                                    trackName = parts[1].trim();
                                    displaySubtitle = artistName + " - " + trackName;
                                } else {
                                    trackName = displaySubtitle.trim();
                                    artistName = null;
                                    displaySubtitle = trackName;
                                }
                            } else {
                                artistName = null;
                                trackName = null;
                            }
                        }

                        String bitrateText = metadataHolder.bitrate != null ? metadataHolder.bitrate.trim() : "";
                        if (!bitrateText.isEmpty()) {
                            // "128" becomes "128 kbits", and an empty bitrate stays empty.
                            bitrateText += " kbits";
                        }

                        String websiteUrl;
                        if (metadataHolder.website != null) {
                            websiteUrl = metadataHolder.website.trim();
                            if (!websiteUrl.isEmpty() && !websiteUrl.startsWith("http://") && !websiteUrl.startsWith("https://")) {
                                websiteUrl =  "http://" + websiteUrl;
                            }
                        } else {
                            websiteUrl = "";
                        }

                        // BİTRATE KEY
                        service.metadataBuilder.putString("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.bitrate",
                                        bitrateText);

                        // WEB SİTE KEY
                        service.metadataBuilder.putString("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.website",
                               websiteUrl);

                        if (artistName != null && !artistName.trim().isEmpty()) {
                            // Above API 29 the artist key holds the whole "Artist - Song"
                            // subtitle; on older versions it holds only the artist.
                            String artistValue = Build.VERSION.SDK_INT > 29
                                    ? displaySubtitle : artistName;
                            service.metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artistValue);
                        }
                        service.metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, radioName);
                        // The title falls back to the station name when no track was parsed. The
                        // display title is always the station name.
                        service.metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, trackName != null && !trackName.trim().isEmpty() ? trackName : radioName);
                        service.metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, radioName);
                        service.metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, displaySubtitle);
                    } else {
                        if (track.isRecording()) {
                            Recording recording = track.recording;
                            if (recording != null) {
                                String radioName = recording.getRadio().name;
                                // A recording shows its trimmed title as artist and subtitle, or
                                // its formatted start time when the title is null or blank. Album,
                                // title and display title are all the station name.
                                String artist = recording.title != null && !recording.title.trim().isEmpty()
                                        ? recording.title.trim() : null;
                                String fallbackArtist = MiscUtils.formatDate(recording.startTime);
                                String title = radioName;
                                String artistValue = artist != null ? artist : fallbackArtist;

                                service.metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artistValue);
                                service.metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, radioName);
                                service.metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
                                service.metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title);
                                service.metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, artist == null ? fallbackArtist : artist);
                                // The duration key is written only when the recording has a
                                // duration.
                                Long duration = recording.duration;
                                if (duration != null) {
                                    service.metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
                                }
                            }
                        }
                        // No artist or track is looked up for non-radio tracks. Tracks that are
                        // neither radio nor recording get only the id and continuable keys.
                        artistName = null;
                        trackName = null;
                    }
                }

                // Station artwork comes first. A cache key ending in 9999.PNG, compared
                // case-insensitively, counts as having no station image. If no local image loads,
                // the default artwork is shown at once.
                String key = service.buildCacheKey(service.currentTrack.radio);

                boolean hasAlbumArt = !key.toUpperCase().endsWith("9999.PNG");
                boolean localArtLoaded = hasAlbumArt && service.loadDisplayIcon(key);
                if (!localArtLoaded) {
                    service.setDisplayIcon(service.app.getDefaultArtwork(), "");
                }

                // Album art lookups run only when isNetworkAllowed accepts the track name. A
                // missing artist is passed on as an empty string.
                boolean allowNetwork = service.isNetworkAllowed(trackName);
                if (artistName == null || artistName.trim().isEmpty()) {
                    artistName = "";
                }
                if (allowNetwork) {
                    cachePath = service.lookupCachedArt(artistName, trackName);
                }

                boolean hasRemoteArt = cachePath != null && !cachePath.isEmpty();
                boolean loadedArt = hasRemoteArt && service.loadAlbumArt(cachePath);

                // Without network permission or a cached path, any pending Glide load into
                // iconTarget is cleared, so a load started for an earlier track no longer lands
                // there.
                if (!allowNetwork || !hasRemoteArt) {
                    GlideApp.with(service.app).clear(service.iconTarget);
                }

                service.updateTimestamp(ms);
                // A station key that has an image, but did not load from cache, is loaded with the
                // station's colour transform.
                if (hasAlbumArt && !localArtLoaded) {
                    service.loadArt(key, service.createColorTransform(service.currentTrack.radio));
                }

                // If cached album art did not load, the cached path is retried through loadIcon.
                // With no cached path, the art is fetched and cached by artist and track.
                if (allowNetwork && !loadedArt) {
                    if (hasRemoteArt) {
                        service.loadIcon(cachePath);
                    } else {
                        service.fetchAndCacheArt(artistName, trackName);
                    }
                }
            } catch (Exception ex) {
                // Any failure is logged against service.app and the rest of the update is dropped.
                // The metadata holder keeps the values merged above.
                LogUtils.error(service.app, ex);
            }
        }
    }

    public MetadataUpdateTask(MetadataArtUpdater service, LongUtils track, PlaybackMetadata metadataHolder, boolean forceUpdate, com.google.android.exoplayer2.metadata.icy.IcyHeaders streamInfo, com.google.android.exoplayer2.metadata.icy.IcyInfo songInfo, com.google.android.exoplayer2.metadata.id3.TextInformationFrame nowPlayingInfo) {
        this.service = service;
        this.track = track;
        this.metadataHolder = metadataHolder;
        this.forceUpdate = forceUpdate;
        this.streamInfo = streamInfo;
        this.songInfo = songInfo;
        this.nowPlayingInfo = nowPlayingInfo;
    }
}
