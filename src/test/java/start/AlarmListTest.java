package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.app.TimePickerDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;

import app.db.AlarmEntity;
import app.db.Recording;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmActivity;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;
import idu.com.radio.radyoturk.alarm.AlarmOverviewFragment;

/**
 * The alarm list: a saved alarm's switch cancels and sets it again, a tap on its row opens it for
 * editing (its station shown; time, weekdays, label, volume, snooze and fade-in are saved, and it
 * is set for its next weekday; the row's and the edit screen's day names, measured as the device
 * draws them, hold one line each); ringing, it is set again for its next weekday, and "continue" ends
 * it and keeps the station playing; edited again from its overflow menu it plays a recording once
 * on a chosen day; the overflow menu deletes it after confirming.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlarmListTest {

    @Test
    public void alarmIsSwitchedEditedAndDeleted() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        AlarmActivity alarms = host.addAlarm();
        AlarmOverviewFragment overview = Host.shown(alarms, AlarmOverviewFragment.class);
        assertEquals(1, overview.alarmList.getCount());
        AlarmManager manager = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);

        overview.alarmList.getChildAt(0).findViewById(R.id.switch_alarm_active).performClick();
        host.run(2000);
        assertEquals(0, Shadows.shadowOf(manager).getScheduledAlarms().size());
        overview.alarmList.getChildAt(0).findViewById(R.id.switch_alarm_active).performClick();
        host.run(2000);
        assertEquals(1, Shadows.shadowOf(manager).getScheduledAlarms().size());

        // A tap on the row (on its title) opens the alarm: time, weekdays, label, snooze and
        // fade-in are changed through their rows and dialogs, and saved.
        View row = overview.alarmList.getChildAt(0);
        String station = ((TextView) row.findViewById(R.id.tv_radio_name)).getText().toString();
        int[] rowAt = new int[2];
        int[] titleAt = new int[2];
        row.getLocationInWindow(rowAt);
        row.findViewById(R.id.tv_alarm_title).getLocationInWindow(titleAt);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, titleAt[0] - rowAt[0] + 1, titleAt[1] - rowAt[1] + 1, 0));
        }
        host.run(2000);
        assertEquals(station, ((TextView) host.top().findViewById(R.id.alarm_edit_radio)).getText().toString());
        host.tap(R.id.alarm_edit_time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(6, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.tap(R.id.alarm_edit_monday);
        host.tap(R.id.alarm_edit_friday);
        // The chosen days, bold, each keep their name on one line.
        assertEquals(1, ((TextView) host.top().findViewById(R.id.alarm_edit_monday)).getLineCount());
        assertEquals(1, ((TextView) host.top().findViewById(R.id.alarm_edit_friday)).getLineCount());
        host.tap(R.id.alarm_edit_label);
        AlertDialog label = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) Host.find(label.getWindow().getDecorView(), EditText.class)).setText("Wake up");
        label.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.tap(R.id.alarm_edit_volume);
        AlertDialog volume = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) Host.find(volume.getWindow().getDecorView(), SeekBar.class)).setProgress(40);
        volume.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.tap(R.id.alarm_edit_snooze);
        Host.choose(5);
        host.tap(R.id.alarm_edit_fade_in);
        Host.choose(4);
        Host.shown(alarms, AlarmEditFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        host.run(3000);
        overview = Host.shown(alarms, AlarmOverviewFragment.class);
        AlarmEntity alarm = overview.viewModel.alarmsLiveData.getValue().get(0);
        assertEquals("06:45:00 Wake up 50 600 60", alarm.startTime + " " + alarm.label + " " + alarm.volumeLevel + " " + alarm.repeatMode + " " + alarm.snoozeInterval);
        assertTrue(alarm.monday && alarm.friday && !alarm.sunday);
        assertEquals("Wake up", ((TextView) overview.alarmList.getChildAt(0).findViewById(R.id.tv_alarm_title)).getText().toString());
        // The row shows the seven day names, each on one line inside the row, its days (marked *) in
        // another colour than Sunday's.
        StringBuilder days = new StringBuilder();
        row = overview.alarmList.getChildAt(0);
        row.getLocationInWindow(rowAt);
        int[] dayAt = new int[2];
        int offColour = ((TextView) row.findViewById(R.id.tv_alarm_sunday)).getCurrentTextColor();
        for (int id : new int[] {R.id.tv_alarm_monday, R.id.tv_alarm_tuesday, R.id.tv_alarm_wednesday, R.id.tv_alarm_thursday, R.id.tv_alarm_friday, R.id.tv_alarm_saturday, R.id.tv_alarm_sunday}) {
            TextView day = row.findViewById(id);
            day.getLocationInWindow(dayAt);
            assertTrue(day.getLineCount() == 1 && dayAt[0] + day.getWidth() <= rowAt[0] + row.getWidth());
            days.append(day.isShown() ? day.getText() : "").append(day.getCurrentTextColor() != offColour ? "* " : " ");
        }
        assertEquals("Mon* Tue Wed Thu Fri* Sat Sun ", days.toString());
        // It is set for its next Monday or Friday at 6:45.
        assertEquals(alarm.getNextTriggerTime(true).getTimeInMillis(), Shadows.shadowOf(manager).peekNextScheduledAlarm().getTriggerAtMs());

        // When it rings (the system drops the alarm it delivers), it is set again for its next
        // weekday; "continue" ends the ringing and keeps the station playing.
        Host.fire(manager);
        host.runUntil(() -> host.service().mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING, 15000);
        NotificationManager notifications = host.app.getSystemService(NotificationManager.class);
        Shadows.shadowOf(notifications).getNotification(414).actions[2].actionIntent.send();
        host.run(3000);
        assertNull(Shadows.shadowOf(notifications).getNotification(414));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, host.service().mediaController.getPlaybackState().getState());
        assertEquals(alarm.getNextTriggerTime(true).getTimeInMillis(), Shadows.shadowOf(manager).peekNextScheduledAlarm().getTriggerAtMs());

        // Edited again from its overflow menu, it plays a recording and rings once, on a chosen day
        // instead of weekdays.
        Recording recording = host.addRecording("Morning");
        overview.alarmList.getChildAt(0).findViewById(R.id.ib_alarm_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_alarm_edit, 0);
        host.run(2000);
        host.tap(R.id.alarm_edit_radio);
        // A recording (not a station), then the first recording.
        host.pick(1, 0);
        host.runUntil(() -> "Morning".equals(((TextView) host.top().findViewById(R.id.alarm_edit_radio)).getText().toString()), 15000);
        assertEquals("Morning", ((TextView) host.top().findViewById(R.id.alarm_edit_radio)).getText().toString());
        host.tap(R.id.alarm_edit_monday);
        host.tap(R.id.alarm_edit_friday);
        host.tap(R.id.alarm_edit_days);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(1000);
        Host.shown(alarms, AlarmEditFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        host.run(3000);
        overview = Host.shown(alarms, AlarmOverviewFragment.class);
        alarm = overview.viewModel.alarmsLiveData.getValue().get(0);
        assertEquals(recording.id, alarm.recordId);
        day.set(Calendar.HOUR_OF_DAY, 6);
        day.set(Calendar.MINUTE, 45);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertEquals(day.getTimeInMillis(), Shadows.shadowOf(manager).peekNextScheduledAlarm().getTriggerAtMs());

        // The overflow menu's delete, confirmed, removes the alarm and its schedule.
        View menu = overview.alarmList.getChildAt(0).findViewById(R.id.ib_alarm_menu);
        menu.performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_alarm_delete, 0);
        host.run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(3000);
        assertEquals(0, overview.alarmList.getCount());
        assertEquals(0, Shadows.shadowOf(manager).getScheduledAlarms().size());
    }
}
