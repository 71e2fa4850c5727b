package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.view.WindowManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.preferences.PreferencesManager;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * The settings' choices are stored where the app reads them (OK before a row is picked stores
 * nothing and keeps the dialog open): album images, rating reminder, checkboxes, the paired
 * Bluetooth devices, theme and language (the screen is recreated in them); the pro-only switch
 * stays off for an unpaid app; back restarts the main screen, which keeps the screen on as chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesChoicesTest {

    @Test
    public void choicesAreStoredAndApplied() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        BluetoothAdapter adapter = host.app.getSystemService(BluetoothManager.class).getAdapter();
        Shadows.shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
        Shadows.shadowOf(host.app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        MainActivityDrawerNavigation main = host.startMain();
        host.drawer(R.id.nav_item_settings);
        PreferencesManager preferences = PreferencesManager.getInstance(host.app);
        // OK before a row is picked changes nothing.
        java.util.function.Supplier<String> choices = () -> preferences.getShowAlbumImages() + " " + preferences.getRatingInterval() + " " + preferences.getAppTheme() + " " + preferences.getLocale();
        String before = choices.get();
        PreferencesActivity screen = (PreferencesActivity) host.top();
        for (int row : new int[] {R.id.preferences_album_images, R.id.preferences_rating_interval, R.id.preferences_theme, R.id.preferences_locale}) {
            host.tap(row);
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            host.run(1000);
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
        assertEquals(before, choices.get());
        assertEquals(screen, host.top());

        host.tap(R.id.preferences_album_images);
        Host.choose(2);
        host.run(1000);
        assertEquals(Integer.valueOf(2), preferences.getShowAlbumImages());
        host.tap(R.id.preferences_rating_interval);
        Host.choose(2);
        host.run(1000);
        assertEquals(7, preferences.getRatingInterval());
        host.tap(R.id.preferences_auto_stop);
        host.tap(R.id.preferences_big_player);
        host.tap(R.id.preferences_keep_screen_on);
        // Auto-stop and keep-screen-on go on, the big player (on by default) goes off.
        assertTrue(preferences.getAutoStopByAppClose() && !preferences.getShowBigPlayerViewOnMediaChange() && preferences.getKeepScreenOnInPlayActivity());
        host.tap(R.id.preferences_bluetooth_devices);
        Host.choose(0);
        host.run(1000);
        assertEquals(Collections.singletonList("00:11:22:33:44:55"), preferences.getBluetoothDevices());
        // Stopping on a Bluetooth disconnection is for subscribers: the switch stays off.
        host.tap(R.id.preferences_bluetooth_stop);
        assertFalse(((CheckBox) host.top().findViewById(R.id.preferences_bluetooth_stop)).isChecked());
        assertFalse(preferences.getAutoStopByBluetoothDisconnection());
        ShadowDialog.getLatestDialog().dismiss();

        host.tap(R.id.preferences_theme);
        Host.choose(1);
        host.run(1000);
        assertEquals(10, preferences.getAppTheme());
        assertNotSame(screen, host.top());
        host.tap(R.id.preferences_locale);
        Host.choose(2);
        host.run(1000);
        assertEquals("de", preferences.getLocale());
        assertEquals("de", host.top().getResources().getConfiguration().getLocales().get(0).getLanguage());

        // Back finishes the screen as a device does (Robolectric's back skips the screen's finish()).
        host.top().finish();
        host.runUntil(() -> host.top() instanceof MainActivityDrawerNavigation && host.top() != main, 20000);
        assertNotSame(main, host.top());
        assertTrue((host.top().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
