package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * The main screen after the start: the drawer switches between home, radios and records, and back
 * closes it.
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
        host.drawer(R.id.nav_item_radios);
        assertEquals("Radios · All stations", main.listNameText.getText().toString());
        host.drawer(R.id.nav_item_records);
        assertEquals("Records · All recordings", main.listNameText.getText().toString());

        DrawerLayout layout = main.findViewById(R.id.drawer);
        layout.openDrawer(GravityCompat.START);
        host.run(1000);
        assertTrue(layout.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        host.run(1000);
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }
}
