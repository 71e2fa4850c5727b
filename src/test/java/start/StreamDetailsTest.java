package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * What the stream tells of itself: artwork that the search finds for its title is cached and
 * replaces the station logo in the session's metadata; the song of its "Artist - Song" title is the
 * session's title; the more menu, enabled by its title and website, searches the title in the
 * video app and opens the website.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamDetailsTest {

    @Test
    public void moreMenuAndAlbumArtFollowTheStream() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startPlaying();
        host.runUntil(() -> art(host).contains("/images/art/"), 20000);
        String art = art(host);
        assertTrue(art, art.contains("/images/art/"));
        assertEquals(art, ((idu.com.radio.radyoturk.MainApplication) host.app).daoSession.albumImageDao
                .queryBuilder().where(idu.com.radio.radyoturk.model.AlbumImageDao.Properties.ImageUrl.eq(art)).unique().imageUrl);

        // The stream's "Artist - Song" title gives the song as the session's title.
        MediaMetadataCompat metadata = host.service().mediaController.getMetadata();
        assertEquals(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE).split(" - ")[1], metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));

        android.widget.ListView items = openMoreMenu(host, main);
        assertTrue(((android.view.MenuItem) items.getAdapter().getItem(0)).isEnabled());
        assertTrue(((android.view.MenuItem) items.getAdapter().getItem(1)).isEnabled());
        String title = main.mainViewModel.subtitle.getValue();
        items.performItemClick(items.getChildAt(0), 0, 0);
        host.run(500);
        assertEquals(Intent.ACTION_SEARCH, host.outside.get(0).getAction());
        assertEquals(title, host.outside.get(0).getStringExtra("query"));

        items = openMoreMenu(host, main);
        items.performItemClick(items.getChildAt(1), 1, 1);
        host.run(500);
        assertTrue(host.outside.get(1).getDataString(), host.outside.get(1).getDataString().matches("http://127.0.0.1:8765/Site/\\d+.html"));
    }

    /** Opens the big player's more menu; returns the list of its items. */
    private static android.widget.ListView openMoreMenu(Host host, MainActivityDrawerNavigation main) throws Exception {
        main.moreButton.performClick();
        host.run(500);
        return (android.widget.ListView) Host.find(Shadows.shadowOf(host.app).getLatestPopupWindow().getContentView(), android.widget.ListView.class);
    }

    private static String art(Host host) {
        MediaMetadataCompat metadata = host.service().mediaController.getMetadata();
        String art = metadata == null ? null : metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI);
        return art == null ? "" : art;
    }
}
