/*
 * Maps an alarm to LiveData for its radio. A positive radioId starts a RadioLoadTask on the view
 * model's shared RadioViewModel, which is created on first use, and the task is handed the new
 * LiveData. Any other input gives an empty LiveData.
 */
package alarm.support;

import androidx.lifecycle.MutableLiveData;

import app.db.AlarmEntity;
import app.navigation.RadioLoadTask;
import app.navigation.RadioViewModel;

public final class AlbumSongsMapper implements androidx.arch.core.util.Function {
    public final AlarmInstanceViewModel viewModel;

    public AlbumSongsMapper(AlarmInstanceViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object radio) {
        AlarmEntity alarm = (AlarmEntity) radio;
        // A null alarm, or a radioId of 0 or less, gets a LiveData whose value this code never
        // sets.
        if (alarm != null && alarm.radioId > 0L) {
            MutableLiveData radioLiveData = new MutableLiveData<>();
            if (viewModel.alarmQuery == null) {
                viewModel.alarmQuery = new RadioViewModel(viewModel.getApplication());
            }
            RadioViewModel query = viewModel.alarmQuery;
            long radioId = alarm.radioId;
            query.execute(new RadioLoadTask(query, radioLiveData, radioId));
            // Returned at once, before the task has run.
            return radioLiveData;
        } else {
            return new MutableLiveData<>();
        }
    }
}
