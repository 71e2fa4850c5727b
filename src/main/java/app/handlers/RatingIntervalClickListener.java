/*
 * Confirm handler whose kind picks one of two owners. With kind 0, owner is a PreferencesActivity,
 * and the value in selectedRatingInterval is saved to PreferencesManager and under
 * "RatingInterval". Any other kind treats owner as an AlarmEditFragment and weakOwner as an
 * AlarmInstanceViewModel, and copies the fragment's selectedSnooze into the loaded alarm's
 * repeatMode. An owner of the wrong type for the kind throws ClassCastException.
 */
package app.handlers;

import android.content.DialogInterface;

import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import alarm.support.AlarmInstanceViewModel;

import java.lang.ref.WeakReference;

public final class RatingIntervalClickListener implements DialogInterface.OnClickListener {

    /**
     * 0 selects the preferences branch; every other value selects the alarm branch.
     */
    public final int kind;
    public final Object owner;
    public final WeakReference weakOwner;

    public RatingIntervalClickListener(final Object owner, final WeakReference weakOwner,
                                       final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.weakOwner = weakOwner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int i) {
        switch (this.kind) {
            case 0:
                final PreferencesActivity activity = (PreferencesActivity) owner;
                // In this branch weakOwner is only checked for null. Without a stored interval the
                // dialog stays open.
                if (weakOwner.get() != null && activity.selectedRatingInterval.get() != null) {
                    final PreferencesManager pMngr = activity.preferences;
                    final int intValue = activity.selectedRatingInterval.get();
                    pMngr.ratingInterval = intValue;
                    pMngr.getEditor().putInt("RatingInterval", intValue).apply();
                    dialog.dismiss();
                }
                break;
            default:
                final AlarmEditFragment f = (AlarmEditFragment) owner;
                if (weakOwner.get() != null) {
                    final AlarmInstanceViewModel viewModel = (AlarmInstanceViewModel) weakOwner.get();
                    // For example, selectedSnooze 5 against a repeatMode of 3 sets 5 and
                    // publishes, while 5 against 5 publishes nothing.
                    final int n = f.selectedSnooze;
                    // Publishes only when an alarm is loaded and the option actually changed, so
                    // an unchanged choice produces no update.
                    if ((viewModel.alarmInstance.getValue() != null)
                        && (viewModel.alarmInstance.getValue().repeatMode != n)) {
                        viewModel.alarmInstance.getValue().repeatMode = n;
                        viewModel.publish();
                    }
                }
                // Unlike kind 0, this branch dismisses even when the view model reference is
                // cleared or no alarm is loaded.
                dialog.dismiss();
                break;
        }
    }
}
