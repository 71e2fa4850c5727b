package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.support.v4.media.session.PlaybackStateCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmActivity;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;
import idu.com.radio.radyoturk.alarm.AlarmInstanceActivity;
import idu.com.radio.radyoturk.alarm.AlarmOverviewFragment;

/**
 * A new alarm, given a station and saved, is scheduled with the alarm manager, and again after a
 * reboot; set to ring once in the next minutes, it fires then and the station plays with the
 * ringing notification and screen; snooze ends the ringing and sets it again five minutes on, and
 * it rings again; dismissed two seconds in, it stops and no ringtone follows.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    @Test
    public void newAlarmRingsSnoozesAndIsDismissed() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        DeviceSounds.install(host.app);
        host.app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        AlarmActivity alarms = host.addAlarm();

        AlarmManager manager = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, Shadows.shadowOf(manager).getScheduledAlarms().size());

        // A reboot drops the system's alarms; the boot broadcast sets the enabled alarm again.
        manager.cancel(Shadows.shadowOf(manager).peekNextScheduledAlarm().operation);
        host.app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_BOOT_COMPLETED));
        host.run(2000);
        assertEquals(1, Shadows.shadowOf(manager).getScheduledAlarms().size());

        // The alarm is set to ring once, within the next minutes (at least 15 seconds on, so it is
        // still ahead when saved), and fires when that time comes.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.SECOND, 75);
        Host.shown(alarms, AlarmOverviewFragment.class).alarmList.getChildAt(0).findViewById(R.id.ib_alarm).performClick();
        host.run(2000);
        host.tap(R.id.alarm_edit_time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.tap(R.id.alarm_edit_days);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(soon.get(Calendar.YEAR), soon.get(Calendar.MONTH), soon.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.shown(alarms, AlarmEditFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        host.run(3000);
        long due = Shadows.shadowOf(manager).peekNextScheduledAlarm().getTriggerAtMs();
        host.runUntil(() -> System.currentTimeMillis() >= due, 80000);
        Host.fire(manager);

        // The station plays, with the ringing notification and screen.
        host.runUntil(() -> host.service().mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING, 15000);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, host.service().mediaController.getPlaybackState().getState());
        NotificationManager notifications = host.app.getSystemService(NotificationManager.class);
        Notification ringing = Shadows.shadowOf(notifications).getNotification(414);
        ringing.fullScreenIntent.send();
        host.run(1000);
        assertTrue(host.top() instanceof AlarmInstanceActivity);

        // Snooze: the station, the notification and the screen go, and the alarm is set again after
        // the snooze length.
        ringing.actions[1].actionIntent.send();
        host.run(3000);
        assertNotEquals(PlaybackStateCompat.STATE_PLAYING, host.service().mediaController.getPlaybackState().getState());
        assertNull(Shadows.shadowOf(notifications).getNotification(414));
        assertFalse(host.top() instanceof AlarmInstanceActivity);
        assertEquals(5 * 60000L, Shadows.shadowOf(manager).peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis(), 5000L);

        // It rings again; dismissed two seconds in, it stops, and no ringtone sounds after.
        Host.fire(manager);
        host.run(2000);
        Shadows.shadowOf(notifications).getNotification(414).actions[0].actionIntent.send();
        host.run(5000);
        assertNotEquals(PlaybackStateCompat.STATE_PLAYING, host.service().mediaController.getPlaybackState().getState());
        assertNull(Shadows.shadowOf(notifications).getNotification(414));
        assertTrue(host.service().alertRingtone == null || !host.service().alertRingtone.isPlaying());
    }
}
