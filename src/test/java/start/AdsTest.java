/*
 * Starts the main screen through Host and checks the ad rules on the object returned by the
 * application's getPlayer. Then it opens the data-usage settings from the drawer, turns both
 * consent switches off, and checks the next ad request and the stored tracking consent.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.InterstitialAd;
import idu.com.radio.radyoturk.AdHelper.data_usage.DataUsageSettingsActivity;
import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * Ads for the unpaid app: the main screen holds a banner in its ad container, sized to it; the
 * data-usage settings' switches withdraw the consents, after which ads are requested as
 * non-personalised.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannerShowsAndConsentChoosesNonPersonalisedAds() throws Exception {
        // Host is given a loopback address as its base URL.
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startMain();
        InterstitialAd ads = ((MainApplication) host.app).getPlayer();
        assertTrue(ads.isAdsAllowed());
        // The banner's parent must be the container itself, not a view wrapped around it.
        assertSame(main.adViewContainer, main.adView.getParent());
        assertTrue(main.adViewContainer.getLayoutParams().height >= 50);
        // Without an AdMob extras bundle the request is a personalised one; an npa extra appears
        // only once consent is withdrawn.
        assertNull(ads.createAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));

        host.drawer(R.id.nav_item_settings);
        host.tap(R.id.preferences_data_usage);
        // runUntil waits up to 5000 ms for the settings activity to appear.
        DataUsageSettingsActivity settings = host.runUntil(DataUsageSettingsActivity.class, 5000);
        // Personalised-ads consent starts on, so the tap that follows turns it off.
        assertTrue(((CompoundButton) settings.findViewById(R.id.switch_data_usage_personalized_ads_consent)).isChecked());
        host.tap(R.id.switch_data_usage_personalized_ads_consent);
        host.tap(R.id.switch_data_usage_app_usage_tracking_consent);
        // An npa value of "1" asks AdMob for non-personalised ads; the next request built must
        // carry it.
        assertEquals("1", ads.createAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertFalse(((MainApplication) host.app).getDataStore().isAppUsageTrackingConsentGiven());
    }
}
