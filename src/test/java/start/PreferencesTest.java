package start;

import static org.junit.Assert.assertTrue;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.audio.EqualizerPreferencesActivity;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * The drawer's settings entry opens the preferences, whose equalizer row opens the audio effects.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void settingsOpenAndLeadToTheAudioEffects() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startUntil(MainActivityDrawerNavigation.class, 40000);
        host.run(2000);
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_item_settings, 0);
        host.run(2000);
        assertTrue(host.top() instanceof PreferencesActivity);

        host.tap(R.id.preferences_equalizer);
        host.run(1000);
        assertTrue(host.screen(), host.top() instanceof EqualizerPreferencesActivity);
        assertTrue(host.screen(), host.screen().contains(host.top().getString(R.string.equalizerlib_preferences_title)));
    }
}
