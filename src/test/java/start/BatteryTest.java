package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.battery.BatteryPreferences;
import banner.BannerView;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.battery.BatteryPreferencesActivity;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * The battery warning: with the app restricted in the background and not exempt from battery
 * optimisation, the main screen shows the banner, whose "fix it" opens the battery screen; there
 * the system setting and the instruction page open, and the warning switch turns the banner off for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryTest {

    @Test
    public void bannerLeadsToTheBatteryScreen() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        Shadows.shadowOf(host.app.getSystemService(ActivityManager.class)).setBackgroundRestricted(true);
        MainActivityDrawerNavigation main = host.startMain();
        assertEquals(View.VISIBLE, main.bannerLayout.getVisibility());
        BannerView banner = (BannerView) Host.find(main.bannerLayout, BannerView.class);
        assertEquals(main.getString(R.string.banner_battery_warning_message), banner.messageView.getText().toString());

        banner.primaryButton.performClick();
        BatteryPreferencesActivity battery = host.runUntil(BatteryPreferencesActivity.class, 5000);
        host.tap(R.id.ib_show_settings);
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", host.outside.get(0).getAction());
        host.tap(R.id.ib_show_instruction);
        host.run(1000);
        WebView page = (WebView) Host.find(battery.getWindow().getDecorView(), WebView.class);
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:8765/battery.html?"));
        battery.getSupportFragmentManager().popBackStackImmediate();
        host.tap(R.id.switch_display_warning);
        assertFalse(BatteryPreferences.getDisplayWarning(host.app));

        // The next start shows no banner.
        battery.finish();
        main.finish();
        host.run(1000);
        MainActivityDrawerNavigation next = host.startMain();
        assertTrue(next.bannerLayout.getVisibility() != View.VISIBLE);
    }
}
