package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

import alarm.support.RingtonePickerFragment;
import app.db.Radio;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmActivity;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;
import idu.com.radio.radyoturk.alarm.AlarmOverviewFragment;
import idu.com.radio.radyoturk.model.RadioQueries;

/**
 * The alarm's ringtone: the picker lists the device's alarm tones, and a tap plays one and chooses
 * it; when no station of the alarm can be reached, that ringtone sounds instead, and dismissing the
 * alarm stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingtoneTest {

    @Test
    public void ringtoneSoundsWhenNoStationPlays() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        // The device's sounds, and its alarm and ring volumes up.
        DeviceSounds.install(host.app);
        host.app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        host.app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        AlarmActivity screen = host.addAlarm();

        // The alarm's ringtone row opens the device's alarm tones; a tap plays one and chooses it.
        Host.shown(screen, AlarmOverviewFragment.class).alarmList.getChildAt(0).findViewById(R.id.ib_alarm).performClick();
        host.run(2000);
        host.tap(R.id.alarm_edit_ringtone);
        host.run(2000);
        RingtonePickerFragment picker = Host.shown(screen, RingtonePickerFragment.class);
        assertEquals(2, picker.ringtoneList.getCount());
        picker.ringtoneList.performItemClick(picker.ringtoneList.getChildAt(1), 1, 1);
        host.run(500);
        assertTrue(picker.ringtoneAdapter.getItem(1).ringtone.isPlaying());
        screen.getSupportFragmentManager().popBackStackImmediate();
        host.run(2000);
        Host.shown(screen, AlarmEditFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        host.run(3000);

        for (Radio radio : RadioQueries.getActiveRadios(host.app, null)) {
            radio.streamUrl = "http://127.0.0.1:8765/missing#EXT";
            RadioQueries.updateRadio(host.app, radio);
        }

        AlarmManager alarms = host.app.getSystemService(AlarmManager.class);
        Shadows.shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        host.runUntil(() -> host.service().alertRingtone != null && host.service().alertRingtone.isPlaying(), 90000);
        assertTrue(host.service().alertRingtone.isPlaying());
        assertEquals(DeviceSounds.INTERNAL + "/2", host.service().alertRingtone.getUri().toString());

        Shadows.shadowOf(host.app.getSystemService(NotificationManager.class)).getNotification(414).actions[0].actionIntent.send();
        host.run(3000);
        assertFalse(host.service().alertRingtone.isPlaying());
    }
}
