/*
 * One test acts as a media browser client. It connects to the player service's component and
 * subscribes with a callback that flattens each loaded list into a "parentId:" entry followed by
 * "mediaId=title" entries, then checks the root, one list and a search. A media controller made
 * from the browser's session token plays from a search string and is watched until its metadata
 * and state match. Last, the voice play-from-search intent is resolved through the package manager
 * to the one activity that accepts it, which is then started.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import idu.com.radio.radyoturk.service.RadioPlayerService;

/**
 * Another app browsing the service (a car's head unit): the root lists the app's lists, a list its
 * stations, a search finds a station, and play-from-search plays the station asked for, also when
 * the system's voice request reaches the app.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Test
    public void browseSearchAndPlayFromSearch() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        host.startMain();
        // No root hints; an empty connection callback is enough, since isConnected is polled after
        // connect.
        MediaBrowserCompat browser = new MediaBrowserCompat(host.app, new ComponentName(host.app, RadioPlayerService.class),
                new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        host.runUntil(browser::isConnected, 5000);

        List<String> titles = new ArrayList<>();
        MediaBrowserCompat.SubscriptionCallback collect = new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                // The parent id goes in first as an entry of its own, so a list of n children adds
                // n + 1 strings.
                titles.add(parentId + ":");
                for (MediaBrowserCompat.MediaItem item : children) {
                    titles.add(item.getMediaId() + "=" + item.getDescription().getTitle());
                }
            }
        };
        browser.subscribe(browser.getRoot(), collect);
        host.run(2000);
        // The ids of lists end in a slash, like the "100/110/" subscribed to next.
        assertEquals("[ROOT:, 1/=Home, 100/=Radios, 300/=Records]", titles.toString());
        titles.clear();
        browser.subscribe("100/110/", collect);
        host.run(2000);
        // One parent entry plus thirty stations.
        assertEquals(1 + 30, titles.size());
        assertTrue(titles.toString(), titles.contains("1=Radyo Anadolu"));
        List<String> found = new ArrayList<>();
        // No extras; the search must return exactly one station, by title.
        browser.search("Bosphorus", null, new MediaBrowserCompat.SearchCallback() {
            @Override
            public void onSearchResult(String query, android.os.Bundle extras, List<MediaBrowserCompat.MediaItem> items) {
                for (MediaBrowserCompat.MediaItem item : items) {
                    found.add(String.valueOf(item.getDescription().getTitle()));
                }
            }
        });
        host.run(2000);
        assertEquals("[Bosphorus FM]", found.toString());
        MediaControllerCompat controller = new MediaControllerCompat(host.app, browser.getSessionToken());
        // The metadata title is checked as well, so any station that happens to be playing does
        // not pass.
        controller.getTransportControls().playFromSearch("Kadikoy Rock", null);
        host.runUntil(() -> controller.getPlaybackState() != null && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING, 15000);
        assertEquals("Kadikoy Rock", String.valueOf(controller.getMetadata().getDescription().getTitle()));

        // The system's "play ... on this app" request reaches the app and plays the station it names.
        android.content.Intent voice = new android.content.Intent(android.provider.MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH)
                .setPackage(host.app.getPackageName()).putExtra(android.app.SearchManager.QUERY, "Galata Jazz");
        // MATCH_DEFAULT_ONLY keeps only activities that declare the default category, as an
        // implicit start needs; exactly one must take the intent.
        List<android.content.pm.ResolveInfo> takers = host.app.getPackageManager().queryIntentActivities(voice, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(1, takers.size());
        // The intent is made explicit with the one resolved activity before it is started.
        host.start(voice.setClassName(host.app, takers.get(0).activityInfo.name));
        // Title and state are both awaited, since the station searched for before is already
        // playing.
        host.runUntil(() -> "Galata Jazz".equals(String.valueOf(controller.getMetadata().getDescription().getTitle()))
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING, 30000);
        assertEquals("Galata Jazz", String.valueOf(controller.getMetadata().getDescription().getTitle()));
    }
}
