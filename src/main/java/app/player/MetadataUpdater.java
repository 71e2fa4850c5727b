/*
 * Turns one MediaMetadataCompat from the player into PlayerViewModel state. It resolves the
 * current station and its neighbours, extracts artist, bitrate, website, genre, duration and art,
 * builds a previous/current/next track queue, and derives boolean flags. Each field is posted only
 * when it differs from the value already held, so repeats are not re-posted. Nothing happens when
 * the metadata has no media ID. A pending playOnLoad request is consumed here, and updateArtist
 * runs last.
 */
package app.player;

import android.graphics.Color;
import android.support.v4.media.MediaMetadataCompat;
import android.webkit.URLUtil;

import idu.com.radio.radyoturk.preferences.PreferencesManager;

import app.common.HandlerDispatcher;
import app.common.OneTimeEvent;
import app.db.LongUtils;
import app.navigation.StationViewModel;
import app.tasks.VisibilityTask;

public final class MetadataUpdater implements Runnable {

	public final PlayerViewModel viewModel;

	public final MediaMetadataCompat metadata;

	public MetadataUpdater(PlayerViewModel viewModel, MediaMetadataCompat metadata) {
		this.viewModel = viewModel;
		this.metadata = metadata;
	}

	@Override
	public void run() {
		if (metadata.containsKey(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)) {

			String mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);

			// The held station is kept when its itemId as a string matches the media ID ignoring
			// case, so media ID "42" keeps itemId 42. Otherwise, including when no station is
			// held, the currentItem of StationViewModel.getInstance is used, and that may be null.
			LongUtils item = viewModel.station.getValue();
			if (item == null || !mediaId.equalsIgnoreCase(String.valueOf(item.itemId))) {
				item = StationViewModel.getInstance(viewModel.getApplication()).currentItem;
			}

			StationViewModel previousStations = StationViewModel.getInstance(viewModel.getApplication());
			// Neighbours are looked up around StationViewModel's currentItem, not around the item
			// resolved above, and both stay null when there is no current item.
			LongUtils previousItem = previousStations.currentItem == null ? null : previousStations.previousItem(previousStations.currentItem.itemId);
			StationViewModel nextStations = StationViewModel.getInstance(viewModel.getApplication());
			LongUtils nextItem = nextStations.currentItem == null ? null : nextStations.nextItem(nextStations.currentItem.itemId);

			// Artist comes from the description title, untrimmed; a missing description or title
			// leaves it empty.
			String artist = "";

			if (metadata.getDescription() != null && metadata.getDescription()
												.getTitle() != null) {
				artist = metadata.getDescription()
								 .getTitle().toString();
			}
			String station_bitrate = "";

			if (metadata.containsKey("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.bitrate")) {
				station_bitrate = metadata.getString("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.bitrate")
										  .trim();
			}
			String station_link = "";

			if (metadata.containsKey("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.website")) {
				station_link = metadata.getString("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.website")
									   .trim();
				if (!station_link.isEmpty() && !station_link.regionMatches(true, 0, "http://", 0, 7) && !station_link.regionMatches(true, 0, "https://", 0, 8)) {
					station_link = "http://".concat(station_link);
				}
			}
			String station_genre = "";

			if (metadata.getDescription() != null && metadata.getDescription()
												.getSubtitle() != null) {
				station_genre = metadata.getDescription()
										.getSubtitle().toString()
										.trim();
			}
			// Defaults to 0 when the key is absent; only a positive value makes hasDuration true
			// below.
			Long duration_mills = 0L;
			if (metadata.containsKey(MediaMetadataCompat.METADATA_KEY_DURATION)) {
				duration_mills = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
			}
			String artistImage = null;
			if (metadata.containsKey(MediaMetadataCompat.METADATA_KEY_ART_URI)) {
				artistImage = metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI);
			}
			// Only a non-blank art URI counts. The current track's title is then the trimmed art
			// URI; otherwise it is the item's logoUrl, or stays empty when there is no item.
			boolean hasRealArtist = artistImage != null && !artistImage.trim()
																	   .isEmpty();
			String stationTitle = "";
			if (hasRealArtist) { stationTitle = artistImage.trim(); }
			else if (item != null) { stationTitle = item.radio.logoUrl; }

			PlayerViewModel.TrackItem currentTrack = null;

			PlayerViewModel.TrackItem nextTrack = null;

			PlayerViewModel.TrackItem previousTrack = null;

			if (item != null) {
				currentTrack = new PlayerViewModel.TrackItem();
				currentTrack.id = item.itemId;
				currentTrack.title = stationTitle;
				// isFavorite records whether the title came from the metadata art rather than the
				// station logo; the queue comparison below uses it to notice that switch.
				currentTrack.isFavorite = hasRealArtist;
				// A colour is set only when the logo is used as the title and logoColor is
				// non-empty; the value has no '#', so "FF0000" is parsed as "#FF0000".
				if (!hasRealArtist && !stationTitle.isEmpty() && item.radio.logoColor != null && !item.radio.logoColor.isEmpty()) {

					currentTrack.index = Color.parseColor("#".concat(item.radio.logoColor));
				}
			}

			// Neighbour tracks always use the station logo and colour, never metadata art, so
			// their isFavorite is false.
			if (nextItem != null) {
				nextTrack = new PlayerViewModel.TrackItem();
				nextTrack.id = nextItem.itemId;
				nextTrack.title = nextItem.radio.logoUrl;
				if (nextItem.radio.logoColor != null && !nextItem.radio.logoColor.isEmpty()) {
					nextTrack.index = Color.parseColor("#".concat(nextItem.radio.logoColor));
				}
				nextTrack.isFavorite = false;
			}

			if (previousItem != null) {
				previousTrack = new PlayerViewModel.TrackItem();
				previousTrack.id = previousItem.itemId;
				previousTrack.title = previousItem.radio.logoUrl;
				if (previousItem.radio.logoColor != null && !previousItem.radio.logoColor.isEmpty()) {
					previousTrack.index = Color.parseColor("#".concat(previousItem.radio.logoColor));
				}
				previousTrack.isFavorite = false;
			}

			// Visibility is forced on only when an item resolved and the flag is explicitly FALSE;
			// a null flag is left alone.
			if (item != null && viewModel.playerVisible.getValue() != null && viewModel.playerVisible.getValue() == Boolean.FALSE) {
				viewModel.playerVisible.postValue(true);
			}

			// A held media ID is replaced only by a different non-null one; when nothing is held,
			// the new value is posted even if it is null.
			if (viewModel.mediaId.getValue() == null || (viewModel.mediaId.getValue() != null && mediaId != null && !
					viewModel.mediaId.getValue()
							.equals(mediaId))) { viewModel.mediaId.postValue(mediaId); }
			// Artist and bitrate compare ignoring case, so a change in letter case alone is not
			// posted; duration, genre and website compare exactly.
			if (viewModel.artist.getValue() == null || !viewModel.artist.getValue()
													  .equalsIgnoreCase(artist)) {
				viewModel.artist.postValue(artist);
			}
			if (viewModel.bitrate.getValue() == null || !viewModel.bitrate.getValue()
													  .equalsIgnoreCase(station_bitrate)) {
				viewModel.bitrate.postValue(station_bitrate);
			}

			if (viewModel.duration.getValue() == null || !viewModel.duration.getValue()
														 .equals(duration_mills)) {
				viewModel.duration.postValue(duration_mills);
			}
			if (viewModel.genre.getValue() == null || !viewModel.genre.getValue()
													  .equals(station_genre)) {
				viewModel.genre.postValue(station_genre);
			}
			if (viewModel.website.getValue() == null || !viewModel.website.getValue()
													  .equals(station_link)) {
				viewModel.website.postValue(station_link);
			}
			// The queue is rebuilt when none exists, when a next or previous id appears,
			// disappears or changes, or when the current track's id, isFavorite or title (ignoring
			// case) changes. A change in colour index alone does not trigger a rebuild.
			PlayerViewModel.TrackQueue trackQueue = viewModel.queue.getValue();
			boolean isTrackQueueUpdate = false;
			if (trackQueue == null) { isTrackQueueUpdate = true; }
			else {
				if ((trackQueue.next == null && nextTrack != null) || (trackQueue.next != null && nextTrack == null) || (trackQueue.next != null && trackQueue.next.id != nextTrack.id)) {
					isTrackQueueUpdate = true;
				} else if ((trackQueue.previous == null && previousTrack != null) || (trackQueue.previous != null && previousTrack == null) || (trackQueue.previous != null && trackQueue.previous.id != previousTrack.id)) {
					isTrackQueueUpdate = true;
				} else if ((trackQueue.current == null && currentTrack != null) || (trackQueue.current != null && currentTrack == null) || (trackQueue.current != null && trackQueue.current.id != currentTrack.id) || (trackQueue.current != null && trackQueue.current.isFavorite != currentTrack.isFavorite) || (trackQueue.current != null && !trackQueue.current.title.equalsIgnoreCase(
						currentTrack.title))) {
					isTrackQueueUpdate = true;
				}
			}

			if (isTrackQueueUpdate) {
				trackQueue = new PlayerViewModel.TrackQueue();
				trackQueue.previous = previousTrack;
				trackQueue.current = currentTrack;
				trackQueue.next = nextTrack;
				viewModel.queue.postValue(trackQueue);
			}
			// With no item, live stream and episode are both false; otherwise exactly one is true.
			boolean isLiveStream = item != null && !item.isRecording();
			if (viewModel.isLiveStream.getValue() == null || viewModel.isLiveStream.getValue() != isLiveStream) {
				viewModel.isLiveStream.postValue(isLiveStream);
			}
			boolean isEpisode = item != null && item.isRecording();
			if (viewModel.isEpisode.getValue() == null || viewModel.isEpisode.getValue() != isEpisode) {
				viewModel.isEpisode.postValue(isEpisode);
			}
			boolean hasPrevNext = item != null && (nextItem != null || previousItem != null);
			if (viewModel.hasPrevNext.getValue() == null || viewModel.hasPrevNext.getValue() != hasPrevNext) {
				viewModel.hasPrevNext.postValue(hasPrevNext);
			}
			boolean hasLink = !station_link.isEmpty() && URLUtil.isValidUrl(station_link);
			if (viewModel.hasLink.getValue() == null || viewModel.hasLink.getValue() != hasLink) {
				viewModel.hasLink.postValue(hasLink);
			}
			boolean hasGenre = !station_genre.isEmpty();
			if (viewModel.hasGenre.getValue() == null || viewModel.hasGenre.getValue() != hasGenre) {
				viewModel.hasGenre.postValue(hasGenre);
			}
			// True only for a recording with a positive duration; each time it changes, a
			// VisibilityTask of kind 1 carrying the new value is also posted to the background
			// handler.
			boolean hasDuration = item != null && item.isRecording() && duration_mills > 0;
			if (viewModel.hasDuration.getValue() == null || viewModel.hasDuration.getValue() != hasDuration) {
				viewModel.hasDuration.postValue(hasDuration);
				VisibilityTask task = new VisibilityTask(viewModel,
						hasDuration, 1
				);
				HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
				dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), task, null);
			}

			boolean hasElapsedListen = false;
			// Follows the radio's flagged value for radio items and the recording's favourite
			// value for recordings; a null flag, or an item that is neither, gives false.
			if (item != null) {
				boolean hasAlarmOrRecordOption = false;
				if (item.isRadio()) {
					hasAlarmOrRecordOption = item.radio.flagged != null && item.radio.flagged == Boolean.TRUE;
				} else if (item.isRecording()) {
					hasAlarmOrRecordOption = item.recording.favourite != null && item.recording.favourite == Boolean.TRUE;
				}
				if (hasAlarmOrRecordOption) { hasElapsedListen = true; }
			}
			if (viewModel.hasElapsedListen.getValue() == null || viewModel.hasElapsedListen.getValue() != hasElapsedListen) {
				viewModel.hasElapsedListen.postValue(hasElapsedListen);
			}
			// Station, previous and next are posted only when the new item is non-null and its
			// itemId differs, so a null result leaves the held value in place.
			if ((viewModel.station.getValue() == null && item != null) || (viewModel.station.getValue() != null && item != null && viewModel.station.getValue().itemId != item.itemId)) {
				viewModel.station.postValue(item);
			}
			if ((viewModel.previousStation.getValue() == null && previousItem != null) || (viewModel.previousStation.getValue() != null && previousItem != null && viewModel.previousStation.getValue().itemId != previousItem.itemId)) {
				viewModel.previousStation.postValue(previousItem);
			}
			if (viewModel.nextStation.getValue() == null && nextItem != null) {
				viewModel.nextStation.postValue(nextItem);
			} else if (viewModel.nextStation.getValue() != null && nextItem != null && viewModel.nextStation.getValue().itemId != nextItem.itemId) {
				viewModel.nextStation.postValue(nextItem);
			}
			// The flag is cleared before posting, so only the first metadata after it was set
			// emits a showBigPlayerEvent, which carries the getShowBigPlayerViewOnMediaChange
			// preference.
			if (viewModel.playOnLoad) {
				viewModel.playOnLoad = false;
				viewModel.showBigPlayerEvent.postValue(new OneTimeEvent<>(
						PreferencesManager.getInstance(viewModel.getApplication().getApplicationContext())
										  .getShowBigPlayerViewOnMediaChange()));
			}
			// Receives the raw metadata on every run that had a media ID, after all the posts
			// above.
			viewModel.updateArtist(metadata);
		}
	}
}
