/*
 * Stores each check change of the personalized-ads switch as that consent, through the settings
 * activity's preferences, which also refreshes their cached personalized-ads value.
 */
package app.datausage;

import android.widget.CompoundButton;

public final class PersonalizedAdsCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final BaseDataUsageSettingsActivity activity;

    public PersonalizedAdsCheckListener(BaseDataUsageSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
        activity.getConsentPreferences().setPersonalizedAdsConsentGiven(b);
    }

}
