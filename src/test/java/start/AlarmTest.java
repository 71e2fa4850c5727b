package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.media.session.PlaybackStateCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import idu.com.radio.radyoturk.alarm.AlarmInstanceActivity;

/**
 * A new alarm, given a station and saved, is scheduled with the alarm manager, and again after a
 * reboot; when it fires, the
 * station plays with the ringing notification and screen; snooze sets it again five minutes on,
 * and dismiss stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    @Test
    public void newAlarmRingsSnoozesAndIsDismissed() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        host.addAlarm();

        AlarmManager manager = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, Shadows.shadowOf(manager).getScheduledAlarms().size());

        // A reboot drops the system's alarms; the boot broadcast sets the enabled alarm again.
        manager.cancel(Shadows.shadowOf(manager).peekNextScheduledAlarm().operation);
        host.app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_BOOT_COMPLETED));
        host.run(2000);
        assertEquals(1, Shadows.shadowOf(manager).getScheduledAlarms().size());

        // The alarm manager fires it: the station plays, with the ringing notification and screen.
        Shadows.shadowOf(manager).peekNextScheduledAlarm().operation.send();
        host.runUntil(() -> host.service().mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING, 15000);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, host.service().mediaController.getPlaybackState().getState());
        Notification ringing = Shadows.shadowOf(host.app.getSystemService(NotificationManager.class)).getNotification(414);
        ringing.fullScreenIntent.send();
        host.run(1000);
        assertTrue(host.top() instanceof AlarmInstanceActivity);

        // Snooze: the station stops and the alarm is set again after the snooze length.
        ringing.actions[1].actionIntent.send();
        host.run(3000);
        assertNotEquals(PlaybackStateCompat.STATE_PLAYING, host.service().mediaController.getPlaybackState().getState());
        assertEquals(5 * 60000L, Shadows.shadowOf(manager).peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis(), 5000L);

        Shadows.shadowOf(manager).peekNextScheduledAlarm().operation.send();
        host.runUntil(() -> host.service().mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING, 15000);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, host.service().mediaController.getPlaybackState().getState());
        Shadows.shadowOf(host.app.getSystemService(NotificationManager.class)).getNotification(414).actions[0].actionIntent.send();
        host.run(3000);
        assertNotEquals(PlaybackStateCompat.STATE_PLAYING, host.service().mediaController.getPlaybackState().getState());
        assertNull(Shadows.shadowOf(host.app.getSystemService(NotificationManager.class)).getNotification(414));
    }
}
