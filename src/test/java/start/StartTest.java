package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import idu.com.radio.radyoturk.AdHelper.data_usage.DataUsageConsentActivity;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.model.RadioQueries;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * The program's start against the station stub: the first start asks for consent, the sync
 * stores the stub's stations, and the main screen lists them; the start is counted once.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartSyncsTheStationsAndShowsTheMainScreen() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        host.launch();
        host.runUntil(DataUsageConsentActivity.class, 10000);
        host.tap(R.id.btn_consent_data_usage);
        host.runUntil(MainActivityDrawerNavigation.class, 30000);
        host.run(2000);

        assertEquals(30, RadioQueries.getActiveRadios(host.app, null).size());
        assertTrue(host.screen(), host.screen().contains("Radyo Anadolu"));
        // The start, run again after the consent, counts as one.
        assertEquals(1, idu.com.radio.radyoturk.preferences.PreferencesManager.getInstance(host.app).getAppStartsCounter());
    }
}
