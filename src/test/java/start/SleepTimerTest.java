/*
 * Drives the main screen's sleep timer menu. It checks the scheduled alarm in Robolectric's alarm
 * manager shadow and the player's countdown text. It then fires the alarm's PendingIntent by hand
 * and checks that playback has stopped.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * The sleep timer: a preset is set with the alarm manager and counts down on the player; choosing
 * again cancels it; set again, it stops the playing station when it fires.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    @Test
    public void sleepTimerStopsPlayback() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startPlaying();
        ShadowAlarmManager alarms = Shadows.shadowOf(host.app.getSystemService(AlarmManager.class));

        // List position 1 is the 15-minute preset, as the next assertion checks.
        choose(host, main, 1);
        ShadowAlarmManager.ScheduledAlarm timer = alarms.peekNextScheduledAlarm();
        // The trigger time is compared with a 5-second tolerance, since the scheduling and this
        // check run at slightly different times.
        assertEquals(15 * 60000L, timer.getTriggerAtMs() - System.currentTimeMillis(), 5000L);
        // A countdown just under 15 minutes reads like 14:59.
        assertTrue(main.playerShutdownText.getText().toString(), main.playerShutdownText.getText().toString().contains("14:5"));

        // While a timer runs, choosing the menu item cancels it; no list item is picked.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_shutdown_timer));
        host.run(1000);
        assertNull(alarms.peekNextScheduledAlarm());

        choose(host, main, 1);
        // Sending the operation does what the alarm would do when it went off.
        alarms.peekNextScheduledAlarm().operation.send();
        host.run(3000);
        // Boolean.TRUE.equals also treats a null value as not playing.
        assertFalse(Boolean.TRUE.equals(main.mainViewModel.isPlaying.getValue()));
        assertFalse(host.service().mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
    }

    private static void choose(Host host, MainActivityDrawerNavigation main, int option) throws Exception {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_shutdown_timer));
        host.run(1000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
        host.run(1000);
    }
}
