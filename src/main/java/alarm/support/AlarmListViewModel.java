package alarm.support;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import app.db.AlarmEntity;
import app.navigation.AlarmViewModel;
import loading.AlarmListLoadTask;

import java.util.List;

/**
 * ViewModel for the alarm list.
 * Holds the alarm list, the selected alarm and errors as observable data,
 * loads the alarms on creation and, when an error arrives while an alarm
 * is selected, posts an update of the list for it.
 */
public class AlarmListViewModel extends AndroidViewModel {
    public MutableLiveData<List<AlarmEntity>> alarmsLiveData;
    public MutableLiveData<AlarmEntity> selectedAlarm;
    public MutableLiveData<Exception> errorLiveData;
    public AlarmViewModel repository;
    public Observer<Exception> errorObserver;

    public AlarmListViewModel(Application application) {
        super(application);

        alarmsLiveData = new MutableLiveData<>();
        selectedAlarm = new MutableLiveData<>();
        errorLiveData = new MutableLiveData<>();

        AlarmViewModel repository = getRepository();
        MutableLiveData<List<AlarmEntity>> alarmsLiveData = this.alarmsLiveData;

        // Loading starts in the constructor, so the list begins filling as soon as the view model
        // exists.
        AlarmListLoadTask task = new AlarmListLoadTask(repository, alarmsLiveData, 1);
        repository.execute(task);

        // Kind 0 routes error values back to this view model.
        LiveDataObserver observer = new LiveDataObserver(this, 0);
        this.errorObserver = observer;

        // Observing forever binds the observer to no lifecycle, so onCleared must remove it.
        errorLiveData.observeForever(observer);
    }

    @Override
    public void onCleared() {
        if (this.errorLiveData != null && this.errorObserver != null) {
            this.errorLiveData.removeObserver(this.errorObserver);
        }
    }

    /**
     * Created lazily and cached; the error observer also calls this after construction.
     */
    public AlarmViewModel getRepository() {
        if (this.repository == null) {
            this.repository = new AlarmViewModel(getApplication());
        }

        return this.repository;
    }
}
