/*
 * Click handler that asks the consent activity it holds to open the data-usage settings, leaving
 * how that happens to the subclass.
 */
package app.datausage;

import android.view.View;

public final class ShowSettingsListener implements View.OnClickListener {

    public final BaseDataUsageConsentActivity activity;

    public ShowSettingsListener(BaseDataUsageConsentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openDataUsageSettings();
    }

}
