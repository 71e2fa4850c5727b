package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.support.v4.media.session.PlaybackStateCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.preferences.PreferencesManager;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * The media notification: a station tapped in the app has it, with the station, also after the
 * app is left; its buttons skip and stop, swiped away it closes the player (a start from the
 * background, the chosen Bluetooth device connecting, brings it back), and a tap opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private static Notification.Action action(Notification notification, String title) {
        for (Notification.Action action : notification.actions) {
            if (title.contentEquals(action.title)) {
                return action;
            }
        }
        throw new AssertionError("no action " + title);
    }

    private static String title(NotificationManager notifications) {
        return Shadows.shadowOf(notifications).getNotification(111).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void notificationShowsTheStationAndControlsPlayback() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startPlaying();
        String station = main.miniPlayerTitle.getText().toString();
        NotificationManager notifications = host.app.getSystemService(NotificationManager.class);
        host.runUntil(() -> Shadows.shadowOf(notifications).getNotification(111) != null && station.equals(title(notifications)), 10000);
        assertEquals(station, title(notifications));
        host.leave();
        Notification media = Shadows.shadowOf(notifications).getNotification(111);
        assertEquals(station, title(notifications));

        // Next and previous change the station (in the list the service plays from).
        action(media, main.getString(R.string.action_next)).actionIntent.send();
        host.runUntil(() -> !station.equals(title(notifications)), 10000);
        String next = title(notifications);
        assertNotEquals(station, next);
        action(Shadows.shadowOf(notifications).getNotification(111), main.getString(R.string.action_previous)).actionIntent.send();
        host.runUntil(() -> !next.equals(title(notifications)), 10000);
        assertNotEquals(next, title(notifications));

        // Swiped away, it closes the player; the chosen device connecting brings it back.
        PreferencesManager.getInstance(host.app).setAutoPlayByBluetoothDevices(java.util.Collections.singletonList("00:11:22:33:44:55"));
        android.bluetooth.BluetoothAdapter adapter = host.app.getSystemService(BluetoothManager.class).getAdapter();
        Intent connected = new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("00:11:22:33:44:55"));
        Shadows.shadowOf(notifications).getNotification(111).deleteIntent.send();
        host.runUntil(() -> Shadows.shadowOf(notifications).getNotification(111) == null, 10000);
        assertNull(Shadows.shadowOf(notifications).getNotification(111));
        assertNotEquals(PlaybackStateCompat.STATE_PLAYING, host.service().mediaController.getPlaybackState().getState());
        host.app.sendBroadcast(connected);
        host.runUntil(() -> Shadows.shadowOf(notifications).getNotification(111) != null, 10000);

        // A live stream cannot pause: its pause button stops it, and the notification goes.
        host.runUntil(() -> host.service().mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING, 10000);
        host.run(1000);
        action(Shadows.shadowOf(notifications).getNotification(111), main.getString(R.string.action_pause)).actionIntent.send();
        host.runUntil(() -> Shadows.shadowOf(notifications).getNotification(111) == null, 10000);
        assertNotEquals(PlaybackStateCompat.STATE_PLAYING, host.service().mediaController.getPlaybackState().getState());
        assertNull(Shadows.shadowOf(notifications).getNotification(111));

        // A tap on the notification opens the app.
        media.contentIntent.send();
        host.start(Shadows.shadowOf(host.app).getNextStartedActivity());
        assertNotNull(host.runUntil(MainActivityDrawerNavigation.class, 20000));
    }
}
