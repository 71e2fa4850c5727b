/*
 * Kind 0, on the preferences screen, either proceeds when the screen reports it is ready or
 * prepares first. Any other kind, on the alarm edit screen, toggles the repeat flag for the
 * weekday whose button was tapped, marks the alarm as changed and notifies observers. The tapped
 * view is matched by identity against the fragment's seven weekday buttons.
 */
package app.handlers;

import android.view.View;

import alarm.support.AlarmInstanceViewModel;

import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;

public final class ToggleClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public ToggleClickListener(final Object host, final int ev) {
        this.kind = ev;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                final PreferencesActivity prefs = (PreferencesActivity) host;
                // When ready, proceed(true) runs straight away; otherwise prepare() is called and
                // this click does not proceed.
                if (prefs.isReady() == true) {
                    prefs.proceed(true);
                } else {
                    prefs.prepare();
                }
                break;
            }
            default: {
                final AlarmEditFragment fragment = (AlarmEditFragment) host;
                // Needs a non-null view and a loaded alarm. A click on any view other than the
                // seven weekday buttons changes nothing.
                if (view != null && fragment.alarmInstanceViewModel.alarmInstance.getValue() != null) {
                    // Each weekday button flips the matching repeat flag of the edited alarm
                    if (view == fragment.mondayButton) {
                        // For example, monday false becomes true. setChanged(true) runs before
                        // notifyChanged(), so observers already see the changed flag set.
                        final AlarmInstanceViewModel viewModel = fragment.alarmInstanceViewModel;
                        final boolean enabled = !viewModel.alarmInstance.getValue().monday;
                        if (viewModel.alarmInstance.getValue() != null) {
                            viewModel.alarmInstance.getValue().monday = enabled;
                            viewModel.setChanged(true);
                            viewModel.notifyChanged();
                        }
                    } else if (view == fragment.tuesdayButton) {
                        // Tuesday follows the same flip, flag and notify steps as Monday.
                        final AlarmInstanceViewModel viewModel = fragment.alarmInstanceViewModel;
                        final boolean enabled = !viewModel.alarmInstance.getValue().tuesday;
                        if (viewModel.alarmInstance.getValue() != null) {
                            viewModel.alarmInstance.getValue().tuesday = enabled;
                            viewModel.setChanged(true);
                            viewModel.notifyChanged();
                        }
                    } else if (view == fragment.wednesdayButton) {
                        // Wednesday reads its current flag and writes the inverse to the same
                        // alarm object.
                        final AlarmInstanceViewModel viewModel = fragment.alarmInstanceViewModel;
                        final boolean enabled = !viewModel.alarmInstance.getValue().wednesday;
                        if (viewModel.alarmInstance.getValue() != null) {
                            viewModel.alarmInstance.getValue().wednesday = enabled;
                            viewModel.setChanged(true);
                            viewModel.notifyChanged();
                        }
                    } else if (view == fragment.thursdayButton) {
                        // Thursday uses the same steps, changing only its own flag.
                        final AlarmInstanceViewModel viewModel = fragment.alarmInstanceViewModel;
                        final boolean enabled = !viewModel.alarmInstance.getValue().thursday;
                        if (viewModel.alarmInstance.getValue() != null) {
                            viewModel.alarmInstance.getValue().thursday = enabled;
                            viewModel.setChanged(true);
                            viewModel.notifyChanged();
                        }
                    } else if (view == fragment.fridayButton) {
                        // Friday uses the same steps; the other days' flags are untouched.
                        final AlarmInstanceViewModel viewModel = fragment.alarmInstanceViewModel;
                        final boolean enabled = !viewModel.alarmInstance.getValue().friday;
                        if (viewModel.alarmInstance.getValue() != null) {
                            viewModel.alarmInstance.getValue().friday = enabled;
                            viewModel.setChanged(true);
                            viewModel.notifyChanged();
                        }
                    } else if (view == fragment.saturdayButton) {
                        // Saturday follows the same flip, flag and notify steps.
                        final AlarmInstanceViewModel viewModel = fragment.alarmInstanceViewModel;
                        final boolean enabled = !viewModel.alarmInstance.getValue().saturday;
                        if (viewModel.alarmInstance.getValue() != null) {
                            viewModel.alarmInstance.getValue().saturday = enabled;
                            viewModel.setChanged(true);
                            viewModel.notifyChanged();
                        }
                    } else if (view == fragment.sundayButton) {
                        // Sunday is the last button checked; if it does not match, no flag
                        // changes.
                        final AlarmInstanceViewModel viewModel = fragment.alarmInstanceViewModel;
                        final boolean enabled = !viewModel.alarmInstance.getValue().sunday;
                        if (viewModel.alarmInstance.getValue() != null) {
                            viewModel.alarmInstance.getValue().sunday = enabled;
                            viewModel.setChanged(true);
                            viewModel.notifyChanged();
                        }
                    }
                }
                break;
            }
        }
    }

}
