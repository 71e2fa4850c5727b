/*
 * Writes the auto-stop-on-Bluetooth-disconnection preference when its switch is toggled, but only
 * if the preferences screen currently allows option changes.
 */
package app.handlers;

import android.widget.CompoundButton;

import idu.com.radio.radyoturk.PreferencesActivity;

public final class PreferencesSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final PreferencesActivity preferences;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        PreferencesActivity preferencesActivity = this.preferences;
        // When changes are not allowed, the preference is not written and the activity shows its
        // denial message instead. This listener does not reset the switch's checked state.
        if (preferencesActivity.isOptionChangeAllowed()) {
            preferencesActivity.preferences.setAutoStopByBluetoothDisconnection(z);
        } else {
            preferencesActivity.showOptionChangeDenied();
        }
    }

    public PreferencesSwitchListener(PreferencesActivity preferencesActivity) {
        this.preferences = preferencesActivity;
    }
}
