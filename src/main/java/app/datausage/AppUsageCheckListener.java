/*
 * Persists each check change of the app-usage switch as the app-usage tracking consent, through
 * the preferences object of the settings activity it holds.
 */
package app.datausage;

import android.widget.CompoundButton;

public final class AppUsageCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final BaseDataUsageSettingsActivity activity;

    public AppUsageCheckListener(BaseDataUsageSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
        activity.getConsentPreferences().setAppUsageTrackingConsentGiven(b);
    }

}
