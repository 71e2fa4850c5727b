/*
 * Reads all alarms through the alarm DAO of the view model's application and posts them to the
 * given LiveData, replacing its previous value.
 */
package loading;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.db.AlarmEntity;
import app.navigation.AlarmViewModel;
import idu.com.radio.radyoturk.model.AlarmQueries;

/**
 * Loads every stored alarm in the background and publishes the list.
 */
public final class AlarmListLoadTask implements Runnable {

    public final AlarmViewModel repository;
    public final MutableLiveData<List<AlarmEntity>> alarms;
    public final int kind;

    public AlarmListLoadTask(AlarmViewModel repository, MutableLiveData<List<AlarmEntity>> alarms, int kind) {
        this.repository = repository;
        this.alarms = alarms;
        this.kind = kind;
    }

    @Override
    public void run() {
        // postValue, unlike setValue, may be called off the main thread; observers get the list
        // later on the main thread.
        alarms.postValue(AlarmQueries.getAlarmDao(repository.application).loadAll());
    }
}
