/*
 * Receives LiveData changes and routes them by kind. Kind 0 reacts to errors on
 * AlarmListViewModel, and every other kind passes the value to CitySearchFragment's applyFilter as
 * a string.
 */
package alarm.support;

import androidx.lifecycle.Observer;

import app.db.AlarmEntity;
import app.fragment.CitySearchFragment;
import app.navigation.AlarmListUpdater;
import app.navigation.AlarmViewModel;

import java.util.List;

/**
 * Observer for LiveData instances.
 *
 * Routes LiveData change notifications to the appropriate handler based on the
 * observer kind:
 * 0: error handling of AlarmListViewModel
 * any other kind: query strings passed to CitySearchFragment
 */
public final class LiveDataObserver implements Observer {
    /**
     * Cast to AlarmListViewModel or CitySearchFragment according to kind, so the creator must pair
     * them or onChanged throws.
     */
    public final Object target;
    public final int kind;

    public LiveDataObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        int kind = this.kind;
        switch(kind) {
            case 0: {
                AlarmListViewModel viewModel = (AlarmListViewModel) this.target;
                Exception error = (Exception) value;
                // A null error and an empty selection are both ignored, so an update is posted
                // only when an error arrives while an alarm is selected.
                if (error != null && viewModel.selectedAlarm.getValue() != null) {
                    AlarmViewModel repository = viewModel.getRepository();
                    androidx.lifecycle.MutableLiveData<List<AlarmEntity>> liveData = viewModel.alarmsLiveData;
                    AlarmEntity selected = viewModel.selectedAlarm.getValue();
                    // With the list not yet loaded there is nothing to update, so no
                    // AlarmListUpdater is posted.
                    if (liveData.getValue() != null) {
                        repository.execute(new AlarmListUpdater(repository, liveData, selected));
                    }
                }
                break;
            }
            default: {
                CitySearchFragment fragment = (CitySearchFragment) this.target;
                // Other kinds expect a String or null, and any other type makes the cast throw.
                fragment.applyFilter((String) value);
                break;
            }
        }
    }
}
