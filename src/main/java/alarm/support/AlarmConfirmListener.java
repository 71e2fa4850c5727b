/*
 * Handles the OK button of an alarm dialog. It reads the alarm instance and isEnabledState from a
 * weakly held AlarmInstanceViewModel. When both are present and the flag is true, it posts a
 * RepositoryTask for the instance and then resets the flag to false. The dialog is then dismissed
 * and the weakly held AlarmEditCallbacks, if still alive, get onConfirmed.
 */
package alarm.support;

import android.content.DialogInterface;

import androidx.lifecycle.LiveData;

import app.db.AlarmEntity;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;
import tasks.RepositoryTask;

import java.lang.ref.WeakReference;

/**
 * Confirm listener of an alarm dialog. When the flag of the view model is set,
 * it posts a repository task for the alarm instance and clears the flag,
 * then notifies the fragment's callbacks.
 */
public final class AlarmConfirmListener implements DialogInterface.OnClickListener {
    public final WeakReference listener;
    /**
     * Despite the name, this holds the AlarmInstanceViewModel, and listener holds the callbacks,
     * as the casts in onClick show.
     */
    public final WeakReference fragment;

    public AlarmConfirmListener(WeakReference fragmentRef, WeakReference callbackRef) {
        this.fragment = fragmentRef;
        this.listener = callbackRef;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WeakReference instanceRef = this.fragment;
        WeakReference callbackRef = this.listener;

        AlarmInstanceViewModel viewModel = (AlarmInstanceViewModel) instanceRef.get();
        if (viewModel != null) {

            AlarmEntity alarmInstance = viewModel.alarmInstance.getValue();
            Boolean isEnabled = viewModel.isEnabledState.getValue();

            // A null flag is treated like false, so nothing is saved until the flag has been set.
            if (alarmInstance != null && isEnabled != null && isEnabled) {
                app.common.BaseRepository viewModelRepository = viewModel.getRepository();
                LiveData alarmInstanceData = viewModel.alarmInstance;
                if (alarmInstanceData.getValue() != null) {
                    viewModelRepository.execute(new RepositoryTask(viewModelRepository, alarmInstanceData, 1));
                }
                // Resetting the flag means a second confirm does nothing until the flag is set
                // again.
                viewModel.isEnabledState.setValue(Boolean.FALSE);
            }
        }

        // Dismissal happens before the callback, so onConfirmed runs with the dialog already
        // closing.
        dialog.dismiss();

        AlarmEditFragment.AlarmEditCallbacks callbacks = (AlarmEditFragment.AlarmEditCallbacks) callbackRef.get();
        if (callbacks != null) {
            callbacks.onConfirmed();
        }
    }
}
