package start;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.db.Radio;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.model.RadioQueries;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * The star on a station row marks the station as a favourite, and the snackbar's undo takes that
 * back; favourites dragged into another order keep it, also after the app is started again.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.station_name)).getText().toString();
    }

    private static List<String> favourites(Host host) {
        List<String> names = new ArrayList<>();
        for (Radio radio : RadioQueries.getFavouriteRadios(host.app)) {
            names.add(radio.name);
        }
        return names;
    }

    @Test
    public void starUndoAndDraggedOrder() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startMain();
        RecyclerView stations = Host.list(main.mainPager, app.fragment2.RadioListAdapter.class);
        String first = name(stations, 0);
        String second = name(stations, 1);
        stations.getChildAt(0).findViewById(R.id.station_favourite).performClick();
        host.run(2000);
        assertEquals(List.of(first), favourites(host));
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        host.run(2000);
        assertEquals(List.of(), favourites(host));

        stations.getChildAt(0).findViewById(R.id.station_favourite).performClick();
        host.run(2000);
        stations.getChildAt(1).findViewById(R.id.station_favourite).performClick();
        host.run(2000);
        assertEquals(List.of(first, second), favourites(host));

        // In the favourites tab the first row is dragged below the second.
        main.tabLayout.getTabAt(0).select();
        host.run(2000);
        host.drag(Host.list(Host.page(main), app.fragment2.RadioListAdapter.class), 0, 1);
        assertEquals(List.of(second, first), favourites(host));

        // The app is left and started again: the favourites list keeps the order.
        host.top().finish();
        host.run(1000);
        MainActivityDrawerNavigation again = host.startUntil(MainActivityDrawerNavigation.class, 40000);
        again.tabLayout.getTabAt(0).select();
        host.run(2000);
        RecyclerView shown = Host.list(Host.page(again), app.fragment2.RadioListAdapter.class);
        assertEquals(List.of(second, first), List.of(name(shown, 0), name(shown, 1)));
    }
}
