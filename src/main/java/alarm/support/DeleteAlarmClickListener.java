/*
 * Handles the confirm button of a delete dialog for one alarm: it queues a DeleteAlarmTask on the
 * overview's repository, passing the alarms LiveData to update, then closes the dialog.
 */
package alarm.support;

import android.content.DialogInterface;

import app.db.AlarmEntity;
import idu.com.radio.radyoturk.alarm.AlarmOverviewFragment;
import app.navigation.AlarmViewModel;
import navigation.DeleteAlarmTask;

import java.util.List;

public final class DeleteAlarmClickListener implements DialogInterface.OnClickListener {

    public final AlarmOverviewFragment fragment;
    /**
     * Must be non-null because onClick unboxes it; 0 is treated as no alarm and deletes nothing.
     */
    public final Long alarmId;

    public DeleteAlarmClickListener(AlarmOverviewFragment fragment, Long alarmId) {
        this.fragment = fragment;
        this.alarmId = alarmId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AlarmOverviewFragment alarmOverviewFragment = this.fragment;
        Long l = this.alarmId;
        AlarmListViewModel viewModel = alarmOverviewFragment.viewModel;
        if (viewModel.alarmsLiveData != null) {
            AlarmViewModel repository = viewModel.getRepository();
            androidx.lifecycle.MutableLiveData<List<AlarmEntity>> alarms = viewModel.alarmsLiveData;
            repository.getClass();
            if (l.longValue() != 0) {
                repository.execute(new DeleteAlarmTask(repository, l, alarms));
            }
        }
        // The dialog is dismissed whether or not a delete was queued.
        dialogInterface.dismiss();
    }
}
