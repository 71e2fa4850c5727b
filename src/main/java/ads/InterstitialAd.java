package ads;

import android.content.Context;

import ads.interstitial.InterstitialAdManager;

import app.datausage.DataUsagePreferences;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.util.ArrayList;

/**
 * The app's ads: set up once the user has given the data-usage consent, shown only to users
 * without Pro while the server's configuration enables ads.
 */
public class InterstitialAd extends InterstitialAdManager {

    public InterstitialAd(Context context, BillingBase billing, DataUsagePreferences consent) {
        super(context, billing, consent, context.getString(R.string.ad_unit_interstitial), new ArrayList<>());
    }

    @Override
    public boolean isAdsAllowed() {
        return !settings.hasPro && PreferencesManager.getInstance(context).getAdEnabled();
    }

    @Override
    public boolean isInitialized() {
        return adConfig.isGeneralConsentGiven();
    }

    /**
     * Loads the first interstitial, so that one is ready when the start-up could show it.
     */
    public void prepare() {
        loadInterstitial();
    }
}
