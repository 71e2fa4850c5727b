/*
 * Answers a media browser request: it searches the stations matching mediaId, converts them to
 * items, builds one page from them, saves the page state and then sends the items through the
 * stored Result.
 */
package playback;

import android.support.v4.media.MediaBrowserCompat;

import app.navigation.StationViewModel;
import idu.com.radio.radyoturk.model.RadioQueries;
import idu.com.radio.radyoturk.service.RadioPlayerService;

import java.util.List;

public final class LoadMediaTask implements Runnable {
    public final RadioPlayerService service;
    public final String mediaId;
    public final androidx.media.MediaBrowserServiceCompat.Result callback;

    public LoadMediaTask(RadioPlayerService service, String mediaId, androidx.media.MediaBrowserServiceCompat.Result callback) {
        this.service = service;
        this.mediaId = mediaId;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<MediaBrowserCompat.MediaItem> items = service.buildStationPage(
                StationViewModel.toItems(RadioQueries.searchRadios(service.getApplication(), mediaId).list()), null, 0);
        service.saveStationPageState();
        // Sending happens last, so an exception in the query or in page building leaves the Result
        // unsent.
        callback.sendResult(items);
    }
}
