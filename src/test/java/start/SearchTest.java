package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.session.PlaybackStateCompat;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fragment2.RadioListAdapter;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * The toolbar's search opens the search list (910) and a query keeps the stations whose names
 * match it; closing the search gives back the tabs, while the station plays on.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchListKeepsTheMatchingStations() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startPlaying();
        host.openTab(main, "Last played");
        String tabs = tabs(main);
        main.searchMenuItem.expandActionView();
        host.run(2000);
        assertEquals(900, main.pagerAdapter.mode);

        ((SearchView) main.searchMenuItem.getActionView()).setQuery("jazz", true);
        host.run(3000);
        RecyclerView results = Host.list(main.mainPager, RadioListAdapter.class);
        assertTrue(host.screen(), results != null && results.getAdapter().getItemCount() > 0);
        for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
            assertTrue(((RadioListAdapter) results.getAdapter()).getItem(i).searchName.contains("JAZZ"));
        }

        // Closing the search gives back the tabs and the tab that were there; the station plays on.
        main.searchMenuItem.collapseActionView();
        host.run(3000);
        assertEquals(tabs, tabs(main));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, host.service().mediaController.getPlaybackState().getState());
    }

    /** The tab titles, the selected one marked. */
    private static String tabs(MainActivityDrawerNavigation main) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < main.tabLayout.getTabCount(); i++) {
            titles.append(main.tabLayout.getTabAt(i).isSelected() ? "*" : "").append(main.tabLayout.getTabAt(i).getText()).append(' ');
        }
        return titles.toString();
    }
}
