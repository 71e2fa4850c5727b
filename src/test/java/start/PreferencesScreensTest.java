package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.preferences.PreferencesManager;
import idu.com.radio.radyoturk.preferences.genre.filter.GenreFilterAdapter;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;
import idu.com.radio.radyoturk.ui.preferences.homepager.HomePagerAdapter;

/**
 * The settings' sub-screens: the imprint, battery and data-usage rows open theirs; the home tabs
 * editor hides a tab and the genre filter a genre; after saving and leaving, the main screen shows
 * the tabs without it, and after the next day's sync the all-stations list is without the
 * stations of the hidden genre.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesScreensTest {

    /** Switches the first row's visibility off, saves, and leaves the screen. */
    private static void hideFirstAndSave(Host host, Class<?> adapterType) throws Exception {
        host.run(2000);
        View root = host.top().getWindow().getDecorView();
        Host.list(root, adapterType).getChildAt(0).findViewById(R.id.switchVisibility).performClick();
        host.run(1000);
        Fragment editor = ((AppCompatActivity) host.top()).getSupportFragmentManager().getFragments().get(0);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        host.run(2000);
        host.top().finish();
        host.run(1000);
    }

    @Test
    public void hiddenTabAndGenreLeaveTheMainScreen() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startMain();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_item_settings, 0);
        host.run(2000);
        Activity settings = host.top();

        // The imprint, battery and data-usage rows open their screens.
        Object[][] rows = {{R.id.preferences_imprint, idu.com.radio.radyoturk.ImprintActivity.class},
                {R.id.preferences_battery, idu.com.radio.radyoturk.battery.BatteryPreferencesActivity.class},
                {R.id.preferences_data_usage, idu.com.radio.radyoturk.AdHelper.data_usage.DataUsageSettingsActivity.class}};
        for (Object[] row : rows) {
            host.tap((Integer) row[0]);
            host.run(1000);
            assertTrue(host.screen(), ((Class<?>) row[1]).isInstance(host.top()));
            host.top().finish();
            host.run(1000);
        }

        host.tap(R.id.preferences_home_pager);
        hideFirstAndSave(host, HomePagerAdapter.class);
        host.tap(R.id.preferences_genre_pager);
        hideFirstAndSave(host, GenreFilterAdapter.class);

        // Leaving the settings restarts the main screen (Robolectric's back skips the screen's finish()).
        settings.finish();
        host.runUntil(() -> host.top() instanceof MainActivityDrawerNavigation && host.top() != main, 20000);
        MainActivityDrawerNavigation again = (MainActivityDrawerNavigation) host.top();
        host.run(2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < again.tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(again.tabLayout.getTabAt(i).getText()));
        }
        assertEquals("[All stations, Last played, Genres, Region, All recordings]", titles.toString());

        // A day on, the start syncs again, which takes the stations of the hidden genre out of the
        // lists.
        PreferencesManager.getInstance(host.app).setLastSync(System.currentTimeMillis() - 25 * 3600000L);
        again.finish();
        host.run(1000);
        MainActivityDrawerNavigation next = host.startUntil(MainActivityDrawerNavigation.class, 40000);
        host.run(2000);
        assertEquals(18, Host.list(Host.page(next), app.fragment2.RadioListAdapter.class).getAdapter().getItemCount());
    }
}
