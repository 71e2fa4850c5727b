package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

import idu.com.radio.radyoturk.preferences.PreferencesManager;
import idu.com.radio.radyoturk.service.FCMService;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * Push messages, handed to the messaging service as the system does: a message names a station and
 * its notification opens the app playing it; a reminder names the station played last, once the
 * minutes it asks for have passed since that play; a list shows
 * its items; an update message opens the store page; a preference message points the app at
 * another server and moves the last sync back, as a re-sync message does; a message whose interval
 * differs from the rating interval shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static RemoteMessage message(String... keysAndValues) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@gcm.googleapis.com");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            builder.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        return builder.build();
    }

    private static String text(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void messagesShowNotificationsAndChangeSettings() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startPlaying();
        String played = main.miniPlayerTitle.getText().toString();
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        ShadowNotificationManager notifications = Shadows.shadowOf(host.app.getSystemService(NotificationManager.class));

        service.onMessageReceived(message("TYPE", "RATING", "MESSAGE", "Rate", "LISTITEM1", "Stars", "RATING_INTERVAL", "99"));
        assertNull(notifications.getNotification(555));

        // A reminder waits the given minutes after the last play: not an hour yet, but a minute.
        service.onMessageReceived(message("type", "REMINDER", "MESSAGE", "Back to [RADIO]?", "MINUTES", "60"));
        assertNull(notifications.getNotification(555));
        host.run(61000);
        service.onMessageReceived(message("type", "REMINDER", "MESSAGE", "Back to [RADIO]?", "SUBMESSAGE", "[RADIO] plays", "MINUTES", "1"));
        assertEquals("Back to " + played + "?", text(notifications.getNotification(555), Notification.EXTRA_TITLE));

        service.onMessageReceived(message("TYPE", "LIST", "MESSAGE", "New", "LISTITEM1", "One", "LISTITEM3", "Three"));
        CharSequence[] lines = notifications.getNotification(555).extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals("One", lines[0].toString());
        assertEquals("Three", lines[1].toString());

        service.onMessageReceived(message("TYPE", "APP", "MESSAGE", "Update", "APPLINK", "idu.com.radio.radyoturk"));
        assertEquals("market://details?id=idu.com.radio.radyoturk", Shadows.shadowOf(notifications.getNotification(555).contentIntent).getSavedIntent().getDataString());

        service.onMessageReceived(message("TYPE", "MESSAGE", "MESSAGE", "Listen to [RADIO]", "SUBMESSAGE", "Now", "RADIOID", "2"));
        Notification station = notifications.getNotification(555);
        assertEquals("Listen to Bosphorus FM", text(station, Notification.EXTRA_TITLE));
        station.contentIntent.send();
        host.start(Shadows.shadowOf(host.app).getNextStartedActivity());
        MainActivityDrawerNavigation opened = host.runUntil(MainActivityDrawerNavigation.class, 20000);
        host.runUntil(() -> "Bosphorus FM".contentEquals(opened.miniPlayerTitle.getText())
                && Boolean.TRUE.equals(opened.mainViewModel.isPlaying.getValue()), 20000);
        assertEquals("Bosphorus FM", opened.miniPlayerTitle.getText().toString());
        assertTrue(Boolean.TRUE.equals(opened.mainViewModel.isPlaying.getValue()));

        PreferencesManager preferences = PreferencesManager.getInstance(host.app);
        service.onMessageReceived(message("TYPE", "PREFERENCE", "BASE_URL", "http://127.0.0.1:8765/v2/", "DAYS", "3"));
        assertEquals("http://127.0.0.1:8765/v2/", host.app.getSharedPreferences("WEBRADIO", 0).getString("BaseUrl", null));
        assertEquals(3 * 86400000L, System.currentTimeMillis() - preferences.getLastSync(), 60000L);
        service.onMessageReceived(message("TYPE", "NDU"));
        assertEquals(2 * 86400000L, System.currentTimeMillis() - preferences.getLastSync(), 60000L);
    }
}
