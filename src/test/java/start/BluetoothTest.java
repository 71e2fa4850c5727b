/*
 * One test sets the preferences directly, with one chosen device address and auto-stop on
 * disconnection. It then sends the system's ACL connect and disconnect broadcasts, each carrying a
 * remote device made from the Bluetooth adapter. A connect from another address must leave the
 * view model not playing. A connect from the chosen address must bring the service's controller to
 * playing, and that device's disconnect must then leave it paused.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.support.v4.media.session.PlaybackStateCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import idu.com.radio.radyoturk.preferences.PreferencesManager;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * Bluetooth, as the system broadcasts it: a device that is not chosen starts nothing; the chosen
 * device starts playback when it connects, and with auto-stop on its disconnection pauses it.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

    @Test
    public void chosenDeviceStartsAndStopsPlayback() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startMain();
        PreferencesManager preferences = PreferencesManager.getInstance(host.app);
        preferences.setAutoPlayByBluetoothDevices(java.util.Collections.singletonList("00:11:22:33:44:55"));
        preferences.setAutoStopByBluetoothDisconnection(true);
        android.bluetooth.BluetoothAdapter adapter = host.app.getSystemService(BluetoothManager.class).getAdapter();

        // Sent before the chosen device connects, so a wrong start would show here as playing.
        host.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("66:77:88:99:AA:BB")));
        host.run(3000);
        assertFalse(Boolean.TRUE.equals(main.mainViewModel.isPlaying.getValue()));

        // The address matches the one stored in the preferences exactly, letter case included.
        host.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("00:11:22:33:44:55")));
        host.runUntil(() -> Boolean.TRUE.equals(main.mainViewModel.isPlaying.getValue()), 15000);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, host.service().mediaController.getPlaybackState().getState());

        // The disconnect names the same address; the state expected is paused, not stopped.
        host.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("00:11:22:33:44:55")));
        host.run(3000);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, host.service().mediaController.getPlaybackState().getState());
    }
}
