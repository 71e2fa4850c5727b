package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * The main screen after the start: the drawer switches between home, radios and records, each
 * list's page shown with its rows, and back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Host host;
    private MainActivityDrawerNavigation main;

    @Before
    public void start() throws Exception {
        host = new Host("http://127.0.0.1:8765/");
        main = host.startMain();
    }

    @Test
    public void drawerSwitchesBetweenHomeRadiosAndRecords() throws Exception {
        host.addRecording("Morning");
        host.addRecording("Evening");
        // Each switch, there and back, shows its list's page opaque with its rows, whichever of its
        // pages the pager reuses.
        for (int round = 0; round < 3; round++) {
            host.drawer(R.id.nav_item_radios);
            assertEquals("Radios · All stations", main.listNameText.getText().toString());
            assertPageShown(app.fragment2.RadioListAdapter.class);
            host.drawer(R.id.nav_item_records);
            assertEquals("Records · All recordings", main.listNameText.getText().toString());
            assertPageShown(app.recordlist.RecordListAdapter.class);
        }

        DrawerLayout layout = main.findViewById(R.id.drawer);
        layout.openDrawer(GravityCompat.START);
        host.run(1000);
        assertTrue(layout.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        host.run(1000);
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    /** The shown page and its list's first row are drawn opaque. */
    private void assertPageShown(Class<?> adapterType) {
        View page = Host.page(main);
        assertEquals(1f, page.getAlpha() * Host.list(page, adapterType).getChildAt(0).getAlpha(), 0f);
    }
}
