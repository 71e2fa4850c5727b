/*
 * Kind 0 opens the equalizer preferences screen. Any other kind shows a 24-hour time picker for
 * the alarm being edited, starting at its start time or at the current time. The picked time goes
 * back through TimeSetListener to the alarm's view model.
 */
package app.handlers;

import android.view.View;

import app.common.ThemeHelper;

import alarm.support.TimeSetListener;

import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;
import idu.com.radio.radyoturk.audio.EqualizerPreferencesActivity;

public final class TimePickerClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public TimePickerClickListener(final Object host, final int ev) {
        this.kind = ev;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                final PreferencesActivity prefs;
                prefs = (PreferencesActivity) host;
                prefs.startActivity(new android.content.Intent(prefs, EqualizerPreferencesActivity.class));
                break;
            default:
                final AlarmEditFragment fragment;
                fragment = (AlarmEditFragment) host;
                // A detached fragment has no context for the dialog, so the click is ignored.
                if (fragment.getContext() != null) {

                    // The view model is held through a WeakReference, so an open picker does not
                    // keep it reachable.
                    final TimeSetListener timeSetListener = new TimeSetListener(new java.lang.ref.WeakReference<>(fragment.alarmInstanceViewModel));

                    final java.util.Calendar calendar;
                    // Falls back to the current time when there is no alarm or no start time.
                    if (fragment.alarmInstanceViewModel.alarmInstance.getValue() != null && fragment.alarmInstanceViewModel.alarmInstance.getValue().getStartTime() != null) {
                        calendar = fragment.alarmInstanceViewModel.alarmInstance.getValue().getStartTime();
                    } else {
                        calendar = java.util.Calendar.getInstance();
                    }

                    // HOUR_OF_DAY gives 0 to 23, which matches the 24-hour mode set by the last
                    // argument.
                    final android.app.TimePickerDialog timePickerDialog = new android.app.TimePickerDialog(
                            fragment.getContext(),
                            ThemeHelper.getTimePickerTheme(fragment.getContext()),
                            timeSetListener,
                            calendar.get(java.util.Calendar.HOUR_OF_DAY),
                            calendar.get(java.util.Calendar.MINUTE),
                            true);
                    timePickerDialog.show();
                }
                break;
        }
    }
}
