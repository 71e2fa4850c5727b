package start;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.Radio;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.model.RadioQueries;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * The star on a station row marks the station as a favourite.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void starMarksAStationAsFavourite() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startMain();
        RecyclerView stations = Host.list(main.mainPager, app.fragment2.RadioListAdapter.class);
        String name = ((android.widget.TextView) stations.getChildAt(0).findViewById(R.id.station_name)).getText().toString();
        stations.getChildAt(0).findViewById(R.id.station_favourite).performClick();
        host.run(2000);

        java.util.List<Radio> favourites = RadioQueries.getFavouriteRadios(host.app);
        assertEquals(1, favourites.size());
        assertEquals(name, favourites.get(0).name);
    }
}
