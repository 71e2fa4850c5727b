/*
 * Registers a bass-boost effect descriptor with Robolectric's audio-effect shadow before the Host
 * starts playback, so the app finds one on the device. The test then walks from the drawer through
 * the settings to the equalizer screen, drives its fragment's switch and seek bar directly, and
 * reads the strength back from the bass boost held by the playing service.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.AudioEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioEffect;

import equalizer.EqualizerPreferencesFragment;
import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.audio.EqualizerPreferencesActivity;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * The drawer's settings entry opens the preferences, whose equalizer row opens the audio effects,
 * where a changed bass-boost strength reaches the playing station's effect.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void settingsOpenAndLeadToTheAudioEffects() throws Exception {
        // The device offers a bass boost.
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_BASS_BOOST.toString(),
                "00000000-0000-0000-0000-000000000001", AudioEffect.EFFECT_INSERT, "Bass", "test"));
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startPlaying();
        host.drawer(R.id.nav_item_settings);
        assertTrue(host.top() instanceof PreferencesActivity);

        host.tap(R.id.preferences_equalizer);
        host.run(1000);
        assertTrue(host.screen(), host.top() instanceof EqualizerPreferencesActivity);
        assertTrue(host.screen(), host.screen().contains(host.top().getString(R.string.equalizerlib_preferences_title)));

        // A changed strength reaches the playing session's effect.
        EqualizerPreferencesFragment effects = (EqualizerPreferencesFragment) ((androidx.appcompat.app.AppCompatActivity) host.top())
                .getSupportFragmentManager().getFragments().get(0);
        effects.bassBoostSwitch.setChecked(true);
        // The listener is invoked directly with fromUser set to true, the way a drag by the user
        // reports a change; 600 is the progress later expected as the rounded strength.
        Shadows.shadowOf(effects.bassBoostSeekBar).getOnSeekBarChangeListener().onProgressChanged(effects.bassBoostSeekBar, 600, true);
        host.run(1000);
        // Read from the bass boost reached through the service's sleepTimer field, after a second
        // of run time has passed.
        assertEquals(600, host.service().sleepTimer.bassBoost.getRoundedStrength());
    }
}
