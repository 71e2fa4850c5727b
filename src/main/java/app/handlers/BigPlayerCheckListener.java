/*
 * Check-box listener that keeps PreferencesManager's showBigPlayerViewOnMediaChange field and the
 * stored "ShowBigPlayerViewOnMediaChange" boolean in step on each toggle.
 */
package app.handlers;

import android.widget.CompoundButton;

import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

public final class BigPlayerCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final PreferencesActivity activity;

    public BigPlayerCheckListener(final PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton checkBox, final boolean isChecked) {
        PreferencesManager manager = activity.preferences;
        // Both the field and the stored value change here; updating only one would leave them out
        // of step.
        manager.showBigPlayerViewOnMediaChange = isChecked;
        manager.setBooleanPreference("ShowBigPlayerViewOnMediaChange", isChecked);
    }
}
