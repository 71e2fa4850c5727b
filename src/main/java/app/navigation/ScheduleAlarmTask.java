package app.navigation;

import androidx.lifecycle.MutableLiveData;

import app.db.AlarmEntity;
import idu.com.radio.radyoturk.exception.BaseCustomException;

/**
 * An alarm was switched on or off in the list: it is saved, which schedules or cancels it. A
 * refused alarm (no station, or no time left to ring) is reported through the error data.
 */
public final class ScheduleAlarmTask implements Runnable {

    public final AlarmViewModel repository;
    public final MutableLiveData<AlarmEntity> selectedAlarm;
    public final boolean enabled;
    public final MutableLiveData<Exception> error;

    public ScheduleAlarmTask(AlarmViewModel repository, MutableLiveData<AlarmEntity> selectedAlarm, boolean enabled, MutableLiveData<Exception> error) {
        this.repository = repository;
        this.selectedAlarm = selectedAlarm;
        this.enabled = enabled;
        this.error = error;
    }

    @Override
    public void run() {
        AlarmEntity alarm = selectedAlarm.getValue();
        if (alarm != null) {
            alarm.enabled = enabled;
            try {
                repository.saveAlarm(alarm, false);
            } catch (BaseCustomException e) {
                alarm.enabled = false;
                error.postValue(e);
            }
        }
    }
}
