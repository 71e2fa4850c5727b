package start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.db.Radio;
import idu.com.radio.radyoturk.model.RadioQueries;

/**
 * An alarm whose stations cannot be reached: when no station plays, the alarm's ringtone sounds
 * instead, and dismissing the alarm stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingtoneTest {

    @Test
    public void ringtoneSoundsWhenNoStationPlays() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        // The device's alarm sound, and its alarm volume up.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, Settings.System.DEFAULT_ALARM_ALERT_URI), new ShadowMediaPlayer.MediaInfo(600000, 0));
        host.app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        host.addAlarm();
        for (Radio radio : RadioQueries.getActiveRadios(host.app, null)) {
            radio.streamUrl = "http://127.0.0.1:8765/missing#EXT";
            RadioQueries.updateRadio(host.app, radio);
        }

        AlarmManager alarms = host.app.getSystemService(AlarmManager.class);
        Shadows.shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        host.runUntil(() -> host.service().alertRingtone != null && host.service().alertRingtone.isPlaying(), 90000);
        assertTrue(host.service().alertRingtone.isPlaying());

        Shadows.shadowOf(host.app.getSystemService(NotificationManager.class)).getNotification(414).actions[0].actionIntent.send();
        host.run(3000);
        assertFalse(host.service().alertRingtone.isPlaying());
    }
}
