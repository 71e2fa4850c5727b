/*
 * Kind 0 opens the battery preferences screen from the preferences screen. Any other kind, on the
 * alarm edit screen, publishes the alarm's ringtone URI to the secondary text view model and then
 * calls the fragment listener's onBS(). The host must be the type its kind casts to.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import alarm.support.TextViewModel;

import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;
import idu.com.radio.radyoturk.battery.BatteryPreferencesActivity;

public final class SwitchingClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public SwitchingClickListener(final Object host, final int ev) {
        this.kind = ev;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                final PreferencesActivity prefs = (PreferencesActivity) host;
                prefs.startActivity(new Intent(prefs, BatteryPreferencesActivity.class));
                break;
            }
            default: {
                final AlarmEditFragment fragment = (AlarmEditFragment) host;
                // Without a listener, nothing is published and onBS() is not called, so the view
                // model keeps its previous value.
                if (fragment.mListener != null) {
                    final TextViewModel toPublish;
                    toPublish = fragment.secondaryTextViewModel;

                    // The picker highlights the alarm's ringtone; without an alarm instance or
                    // ringtone, this initial value is published.
                    String exceptionMessage = "";
                    if (fragment.alarmInstanceViewModel.alarmInstance.getValue() != null) {
                        if (fragment.alarmInstanceViewModel.alarmInstance.getValue().ringtoneUri != null) {
                            exceptionMessage = fragment.alarmInstanceViewModel.alarmInstance.getValue().ringtoneUri;
                        }
                    }

                    // The value is set before onBS() is called, so it is already in place when
                    // that call runs.
                    toPublish.secondaryText.setValue(exceptionMessage);
                    fragment.mListener.onBS();
                }
                break;
            }
        }
    }
}
