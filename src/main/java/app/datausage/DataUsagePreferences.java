/*
 * Reads and writes three boolean consent flags in the private shared-preferences file, looking the
 * file up again on every call. Writes use apply, so they return before the data reaches disk.
 * General consent defaults to false. Personalized ads and app-usage tracking default to true when
 * never set.
 */
package app.datausage;

import android.content.Context;
import android.content.SharedPreferences;

public class DataUsagePreferences {

    public final Context context;
    /**
     * Only the personalized-ads flag is cached, and null means it has not been read yet. The cache
     * belongs to this instance, so a write of the same key through another instance leaves it
     * stale.
     */
    public Boolean cachedPersonalizedAdsConsent = null;

    public DataUsagePreferences(Context context) {
        this.context = context;
    }

    public final SharedPreferences getPreferences() {
        return context.getSharedPreferences("DATA_USAGE_PREFERENCES", Context.MODE_PRIVATE);
    }

    public boolean isGeneralConsentGiven() {
        return getPreferences().getBoolean("DATA_USAGE_GENERAL_CONSENT_GIVEN", false);
    }

    public void setGeneralConsentGiven(boolean consentValue) {
        getPreferences().edit().putBoolean("DATA_USAGE_GENERAL_CONSENT_GIVEN", consentValue).apply();
    }

    public boolean isPersonalizedAdsConsentGiven() {
        if (cachedPersonalizedAdsConsent == null) {
            cachedPersonalizedAdsConsent = getPreferences().getBoolean("DATA_USAGE_PERSONALIZED_ADS_CONSENT_GIVEN", true);
        }

        return cachedPersonalizedAdsConsent;
    }

    public void setPersonalizedAdsConsentGiven(boolean consentValue) {
        getPreferences().edit().putBoolean("DATA_USAGE_PERSONALIZED_ADS_CONSENT_GIVEN", consentValue).apply();
        // Updates the cache along with the write, so the next read sees the new value without
        // reading the file.
        cachedPersonalizedAdsConsent = consentValue;
    }

    public boolean isAppUsageTrackingConsentGiven() {
        return getPreferences().getBoolean("DATA_USAGE_APP_USAGE_TRACKING_CONSENT_GIVEN", true);
    }

    public void setAppUsageTrackingConsentGiven(boolean consentValue) {
        getPreferences().edit().putBoolean("DATA_USAGE_APP_USAGE_TRACKING_CONSENT_GIVEN", consentValue).apply();
    }

}
