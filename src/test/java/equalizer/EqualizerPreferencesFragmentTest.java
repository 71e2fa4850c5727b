/*
 * Two Robolectric tests. The first registers a bass-boost descriptor with ShadowAudioEffect so the
 * effect can be created, attaches EqualizerEvents to session 1, opens the fragment and calls the
 * seek bar's listener. The second registers nothing, so bass boost looks unsupported.
 */
package equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.AudioEffect;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioEffect;

import idu.com.radio.radyoturk.R;

/**
 * The audio effects screen: a changed strength reaches the playing session's effect, and an
 * effect the device lacks is switched off with a note.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EqualizerPreferencesFragmentTest {

    /**
     * Kept in a field so that tearDown can reset it; it stays null in a test that does not create
     * one.
     */
    private EqualizerEvents effects;

    @After
    public void tearDown() {
        if (effects != null) {
            effects.reset();
        }
    }

    private EqualizerPreferencesFragment open() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup, since the activity's views are built while it is
        // created.
        controller.get().setTheme(R.style.MyAppTheme);
        AppCompatActivity activity = controller.setup().get();
        EqualizerPreferencesFragment fragment = new EqualizerPreferencesFragment();
        // commitNow adds the fragment synchronously, so its view and widgets exist when it is
        // returned.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void changedBassBoostStrengthReachesThePlayingSession() {
        // The first UUID gives the effect type, bass boost. The second is the descriptor's own
        // implementation id.
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_BASS_BOOST.toString(),
                "00000000-0000-0000-0000-000000000001", AudioEffect.EFFECT_INSERT, "Bass", "test"));
        effects = new EqualizerEvents(RuntimeEnvironment.getApplication());
        // The session id is set before attach so that the effects are built for session 1.
        effects.audioSessionId = 1;
        effects.attach();

        EqualizerPreferencesFragment fragment = open();
        fragment.bassBoostSwitch.setChecked(true);
        SeekBar seekBar = fragment.bassBoostSeekBar;
        // The listener is called directly with fromUser true, as a drag would call it. setProgress
        // reports fromUser as false.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 600, true);

        assertTrue(effects.bassBoost.getEnabled());
        // A progress of 600 is expected to reach the effect unchanged as its strength.
        assertEquals(600, effects.bassBoost.getRoundedStrength());
    }

    @Test
    public void unsupportedEffectIsSwitchedOffWithANote() {
        EqualizerPreferencesFragment fragment = open();

        // No descriptor was registered in this test, so the device appears to lack bass boost.
        assertFalse(fragment.bassBoostSwitch.isEnabled());
        assertFalse(fragment.bassBoostSeekBar.isEnabled());
        TextView note = fragment.requireView().findViewById(R.id.tv_bass_boost_description);
        assertEquals(fragment.getString(R.string.equalizerlib_preferences_effect_not_supported), note.getText().toString());
    }
}
