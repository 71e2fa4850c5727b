/*
 * Check-box listener that stores each toggle in both PreferencesManager.keepScreenOnInPlayActivity
 * and the stored "KeepScreenOnInPlayActivity" boolean.
 */
package app.handlers;

import android.widget.CompoundButton;

import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

public final class KeepScreenOnCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final PreferencesActivity activity;

    public KeepScreenOnCheckListener(final PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton checkBox, final boolean isChecked) {
        PreferencesManager manager = activity.preferences;
        // The assignment expression sets the field first and yields isChecked, so the same value
        // goes to the stored preference.
        manager.setBooleanPreference("KeepScreenOnInPlayActivity", manager.keepScreenOnInPlayActivity = isChecked);
    }
}
