package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.selection.ItemSelector;
import countrypicker.CountryAdapter;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;
import provincepicker.ProvinceAdapter;

/**
 * The station lists after the start: a tab switches the page, the genre list opens the stations of
 * a genre, and the region list the provinces of a country, then a province's stations.
 */
@RunWith(RobolectricTestRunner.class)
public class StationListsTest {

    private Host host;
    private MainActivityDrawerNavigation main;

    @Before
    public void start() throws Exception {
        host = new Host("http://127.0.0.1:8765/");
        main = host.startMain();
    }

    @Test
    public void genreAndRegionListsOpenTheirNextLevel() throws Exception {
        // Each tab shows its list's title, the selected list's too.
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < main.tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(main.tabLayout.getTabAt(i).getText()));
        }
        assertEquals("[Favourites, All stations, Last played, Genres, Region, All recordings]", titles.toString());

        host.openTab(main, "Genres");
        RecyclerView genres = Host.list(Host.page(main), app.touch.DraggableAdapter.class);
        assertTrue(genres.getAdapter() instanceof ItemSelector);
        genres.getChildAt(0).performClick();
        host.run(3000);
        assertEquals(12, Host.list(Host.page(main), app.touch.DraggableAdapter.class).getAdapter().getItemCount());

        host.openTab(main, "Region");
        RecyclerView countries = Host.list(Host.page(main), app.touch.DraggableAdapter.class);
        assertTrue(countries.getAdapter() instanceof CountryAdapter);
        countries.getChildAt(0).performClick();
        host.run(3000);
        RecyclerView provinces = Host.list(Host.page(main), app.touch.DraggableAdapter.class);
        assertTrue(provinces.getAdapter() instanceof ProvinceAdapter);
        // The second row (the first is the whole country) is a province: it lists that
        // province's stations, and only those.
        long province = provinces.getAdapter().getItemId(1);
        provinces.getChildAt(1).performClick();
        host.run(3000);
        app.fragment2.RadioListAdapter stations = (app.fragment2.RadioListAdapter) Host.list(Host.page(main), app.fragment2.RadioListAdapter.class).getAdapter();
        assertTrue(stations.getItemCount() > 0);
        for (int i = 0; i < stations.getItemCount(); i++) {
            assertEquals(Long.valueOf(province), stations.getItem(i).provinceId);
        }
    }
}
