/*
 * Check-box listener that writes each toggle straight to the boolean preference
 * "autoStopByAppClose" through the activity's PreferencesManager, with no dialog or confirmation
 * step.
 */
package app.handlers;

import android.widget.CompoundButton;

import idu.com.radio.radyoturk.PreferencesActivity;

public final class AutoStopCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final PreferencesActivity activity;

    public AutoStopCheckListener(final PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton checkBox, final boolean isChecked) {
        activity.preferences.setBooleanPreference("autoStopByAppClose", isChecked);
    }
}
