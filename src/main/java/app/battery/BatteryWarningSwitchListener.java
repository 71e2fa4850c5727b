/*
 * Saves every check change of the warning switch as the display-warning preference. It uses the
 * owning fragment's context, and requireContext throws if the fragment is detached.
 */
package app.battery;

import android.widget.CompoundButton;

public final class BatteryWarningSwitchListener implements
        CompoundButton.OnCheckedChangeListener
{
    public final BatteryPreferencesFragment fragment;
    public BatteryWarningSwitchListener( final BatteryPreferencesFragment _fragment ) { fragment = _fragment; }
    @Override
    public final void onCheckedChanged( final CompoundButton buttonView, final boolean isChecked )
    {
        // Save the state
        BatteryPreferences.setDisplayWarning(fragment.requireContext(), isChecked);
    }
}
