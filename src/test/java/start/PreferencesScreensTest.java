package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.preferences.PreferencesManager;
import idu.com.radio.radyoturk.preferences.genre.filter.GenreFilterAdapter;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;
import idu.com.radio.radyoturk.ui.preferences.homepager.HomePagerAdapter;

/**
 * The settings' sub-screens: the imprint, disclaimer, battery and data-usage rows open theirs; the
 * home tabs editor renames (a renamed tab hidden and shown again keeps its name), moves and hides tabs and the genre filter moves and hides genres; after
 * saving and leaving, the main screen shows the tabs so, and after the next day's sync the
 * all-stations list is without the stations of the hidden genre and the genres come in the order
 * given.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesScreensTest {

    /** Switches the visibility of the row at the position off, saves, and leaves the screen. */
    private static void hideAndSave(Host host, Class<?> adapterType, int position) throws Exception {
        host.run(2000);
        View root = host.top().getWindow().getDecorView();
        RecyclerView list = Host.list(root, adapterType);
        list.scrollToPosition(position);
        host.run(500);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.switchVisibility).performClick();
        host.run(1000);
        Activity screen = host.top();
        Fragment editor = ((AppCompatActivity) screen).getSupportFragmentManager().getFragments().get(0);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        host.run(2000);
        // A screen that leaves by back is finished as a device does (Robolectric's back skips its finish()).
        screen.finish();
        host.run(1000);
    }

    @Test
    public void hiddenTabAndGenreLeaveTheMainScreen() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startMain();
        host.drawer(R.id.nav_item_settings);
        Activity settings = host.top();

        // The imprint, disclaimer, battery and data-usage rows open their screens; the disclaimer
        // loads its page from the server.
        Object[][] rows = {{R.id.preferences_imprint, idu.com.radio.radyoturk.ImprintActivity.class},
                {R.id.preferences_disclaimer, idu.com.radio.radyoturk.DisclaimerActivity.class},
                {R.id.preferences_battery, idu.com.radio.radyoturk.battery.BatteryPreferencesActivity.class},
                {R.id.preferences_data_usage, idu.com.radio.radyoturk.AdHelper.data_usage.DataUsageSettingsActivity.class}};
        for (Object[] row : rows) {
            host.tap((Integer) row[0]);
            host.run(1000);
            assertTrue(host.screen(), ((Class<?>) row[1]).isInstance(host.top()));
            if (host.top() instanceof idu.com.radio.radyoturk.DisclaimerActivity) {
                assertEquals("http://127.0.0.1:8765/disclaimer.html", Shadows.shadowOf((WebView) host.top().findViewById(R.id.web_disclaimer)).getLastLoadedUrl());
            }
            host.top().finish();
            host.run(1000);
        }

        // The home tabs editor renames the favourites tab, moves the all-stations tab above it and
        // hides the last-played tab.
        host.tap(R.id.preferences_home_pager);
        host.run(2000);
        Host.list(host.top().getWindow().getDecorView(), HomePagerAdapter.class).getChildAt(0).findViewById(R.id.iv_edit_title).performClick();
        host.run(1000);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) Host.find(rename.getWindow().getDecorView(), EditText.class)).setText("Mine");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(1000);
        // The renamed tab is hidden and shown again; it keeps its new name.
        for (int toggle = 0; toggle < 2; toggle++) {
            Host.list(host.top().getWindow().getDecorView(), HomePagerAdapter.class).getChildAt(0).findViewById(R.id.switchVisibility).performClick();
            host.run(500);
        }
        host.drag(Host.list(host.top().getWindow().getDecorView(), HomePagerAdapter.class), 1, 0);
        hideAndSave(host, HomePagerAdapter.class, 2);
        // The genre filter (in name order: Folk, Jazz, News, Pop, Rock) moves News above Jazz and
        // hides Folk.
        host.tap(R.id.preferences_genre_pager);
        host.run(2000);
        RecyclerView filter = Host.list(host.top().getWindow().getDecorView(), GenreFilterAdapter.class);
        filter.scrollBy(0, filter.getChildAt(0).getHeight());
        host.run(500);
        host.drag(filter, 1, 0);
        hideAndSave(host, GenreFilterAdapter.class, 0);

        // The screen turns (it is made again); leaving it then restarts the main screen
        // (Robolectric's back skips the screen's finish()).
        settings.recreate();
        host.run(500);
        host.top().finish();
        host.runUntil(() -> host.top() instanceof MainActivityDrawerNavigation && host.top() != main, 20000);
        MainActivityDrawerNavigation again = (MainActivityDrawerNavigation) host.top();
        host.run(2000);
        assertEquals("[All stations, Mine, Genres, Region, All recordings]", tabs(again).toString());

        // A day on, the app starts again (a new process reads the tabs from the stored setting) and
        // syncs, which takes the stations of the hidden genre out of the lists.
        PreferencesManager.getInstance(host.app).setLastSync(System.currentTimeMillis() - 25 * 3600000L);
        PreferencesManager.getInstance(host.app).homePageConfigurations = null;
        again.finish();
        host.run(1000);
        MainActivityDrawerNavigation next = host.startUntil(MainActivityDrawerNavigation.class, 40000);
        host.run(2000);
        assertEquals("[All stations, Mine, Genres, Region, All recordings]", tabs(next).toString());
        assertEquals(18, Host.list(Host.page(next), app.fragment2.RadioListAdapter.class).getAdapter().getItemCount());
        host.openTab(next, "Genres");
        RecyclerView genres = Host.list(Host.page(next), app.touch.DraggableAdapter.class);
        assertEquals("News", ((TextView) Host.find(genres.findViewHolderForAdapterPosition(0).itemView, TextView.class)).getText().toString());
        assertEquals("Jazz", ((TextView) Host.find(genres.findViewHolderForAdapterPosition(1).itemView, TextView.class)).getText().toString());
        // The filter opened again shows the order given.
        host.drawer(R.id.nav_item_settings);
        host.tap(R.id.preferences_genre_pager);
        host.run(2000);
        RecyclerView reopened = Host.list(host.top().getWindow().getDecorView(), GenreFilterAdapter.class);
        assertEquals("Folk", ((TextView) reopened.getChildAt(0).findViewById(R.id.tv_genre_name)).getText().toString());
        assertEquals("News", ((TextView) reopened.getChildAt(1).findViewById(R.id.tv_genre_name)).getText().toString());
    }

    /** The main screen's tab titles. */
    private static List<String> tabs(MainActivityDrawerNavigation main) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < main.tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(main.tabLayout.getTabAt(i).getText()));
        }
        return titles;
    }
}
