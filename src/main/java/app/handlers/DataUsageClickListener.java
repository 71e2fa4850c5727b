/*
 * Opens the data-usage settings screen from the preferences screen when the bound view is clicked,
 * then records on that activity, as a weak reference to TRUE, that the screen was opened.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import idu.com.radio.radyoturk.AdHelper.data_usage.DataUsageSettingsActivity;
import idu.com.radio.radyoturk.PreferencesActivity;

import java.lang.ref.WeakReference;

public final class DataUsageClickListener implements View.OnClickListener {
    public final PreferencesActivity preferences;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The listener holds no state of its own; it uses the activity passed at construction as
        // both the launching context and the place where the opened flag is stored.
        PreferencesActivity preferencesActivity = this.preferences;
        preferencesActivity.startActivity(new Intent(preferencesActivity, (Class<?>) DataUsageSettingsActivity.class));
        preferencesActivity.dataUsageOpened = new WeakReference<>(Boolean.TRUE);
    }

    public DataUsageClickListener(PreferencesActivity preferencesActivity) {
        this.preferences = preferencesActivity;
    }
}
