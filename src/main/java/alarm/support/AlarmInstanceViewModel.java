/*
 * Holds the alarm being edited as LiveData, plus a flag telling whether it has been edited, so
 * screens can observe both. Setters change the AlarmEntity in place and then call publish, which
 * sets the same object again to wake observers and marks the alarm as changed. The radio, ringtone
 * and alarm helpers are kept here so that code built on this model can create them once and reuse
 * them. An error LiveData is observed for the model's whole life and detached in onCleared.
 */
package alarm.support;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.db.AlarmEntity;
import app.handlers.SplashObserver;
import app.navigation.AlarmViewModel;
import app.navigation.RadioViewModel;
import app.navigation.RecordViewModel;

public class AlarmInstanceViewModel extends AndroidViewModel {

    public MutableLiveData<AlarmEntity> alarmInstance = new MutableLiveData<>();
    public MutableLiveData<Boolean> isEnabledState = new MutableLiveData<Boolean>();
    public RadioViewModel alarmQuery;
    public RecordViewModel ringtoneQuery;
    public AlarmViewModel repository;
    public MutableLiveData<Exception> errorLiveData;
    public Observer<Exception> errorObserver;

    // Re-emits the current alarm so that observers refresh
    public final void publish() {
        // LiveData.setValue dispatches even when given the same object, so in-place edits reach
        // observers; it must run on the main thread.
        alarmInstance.setValue(alarmInstance.getValue());
        // Every in-place edit also flags the alarm as changed.
        isEnabledState.setValue(true);
    }

    /**
     * Marks the edited alarm as changed (or not) for the confirm step.
     */
    public final void setChanged(boolean changed) {
        isEnabledState.setValue(changed);
    }

    /**
     * Re-emits the edited alarm after one of its fields was changed in place.
     */
    public final void notifyChanged() {
        alarmInstance.setValue(alarmInstance.getValue());
    }

    public AlarmInstanceViewModel(Application application) {
        super(application);
        errorLiveData = new MutableLiveData<Exception>();
        errorObserver = new SplashObserver(this, 1);
        // observeForever has no lifecycle owner, so the observer stays registered until onCleared
        // removes it.
        errorLiveData.observeForever(errorObserver);
    }

    @Override
    public void onCleared() {
        if (errorLiveData != null && errorObserver != null) {
            errorLiveData.removeObserver(errorObserver);
        }
    }

    public final AlarmViewModel getRepository() {
        // Created on first call and reused afterwards.
        if (repository == null) {
            repository = new AlarmViewModel(getApplication());
        }
        return repository;
    }

    public final void setEnabled(boolean enabled) {
        // Nothing happens when no alarm is loaded or the value is unchanged, so repeating the same
        // value does not mark the alarm as changed.
        if (alarmInstance.getValue() != null && alarmInstance.getValue().enabled != enabled) {
            alarmInstance.getValue().enabled = enabled;
            publish();
        }
    }

    public void setSelectedId(long selectedId) {
        // A missing recordId counts as 0. For example, with recordId null and selectedId 0 the ids
        // match and nothing is published.
        long currentId = alarmInstance.getValue() != null && alarmInstance.getValue().recordId != null ?
                alarmInstance.getValue().recordId : 0;
        if (alarmInstance.getValue() != null && currentId != selectedId) {
            // A selectedId of 0 or less is stored as null, meaning no record.
            alarmInstance.getValue().recordId = selectedId > 0 ? selectedId : null;
            publish();
        }
    }
}
