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
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmActivity;
import idu.com.radio.radyoturk.alarm.AlarmInstanceActivity;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;
import idu.com.radio.radyoturk.alarm.AlarmOverviewFragment;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * A new alarm, given a station and saved, is scheduled with the alarm manager, and again after a
 * reboot; when it fires, the
 * station plays with the ringing notification and screen; snooze sets it again five minutes on,
 * and dismiss stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private static Fragment shown(AlarmActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    private static void pick(Host host, int position) throws Exception {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(position), position, position);
        host.run(2000);
    }

    @Test
    public void newAlarmRingsSnoozesAndIsDismissed() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startMain();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_manage_alarm));
        host.run(2000);
        AlarmActivity alarms = (AlarmActivity) host.top();
        shown(alarms, AlarmOverviewFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_alarm_add));
        host.run(2000);

        host.tap(R.id.alarm_edit_radio);
        pick(host, 0);
        pick(host, 0);
        shown(alarms, AlarmEditFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        host.run(3000);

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
