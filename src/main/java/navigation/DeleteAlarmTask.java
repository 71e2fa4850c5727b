package navigation;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.db.AlarmEntity;
import app.navigation.AlarmViewModel;
import idu.com.radio.radyoturk.model.AlarmQueries;

/**
 * Deletes an alarm: it is switched off first, so its pending broadcast is cancelled, then removed,
 * and the list is published again.
 */
public final class DeleteAlarmTask implements Runnable {

    public final AlarmViewModel repository;
    public final Long alarmId;
    public final MutableLiveData<List<AlarmEntity>> alarms;

    public DeleteAlarmTask(AlarmViewModel repository, Long alarmId, MutableLiveData<List<AlarmEntity>> alarms) {
        this.repository = repository;
        this.alarmId = alarmId;
        this.alarms = alarms;
    }

    @Override
    public void run() {
        AlarmEntity alarm = repository.getAlarm(alarmId);
        if (alarm != null) {
            alarm.enabled = false;
            repository.scheduleAlarm(alarm);
            AlarmQueries.getAlarmDao(repository.application).deleteByKey(alarmId);
        }
        alarms.postValue(AlarmQueries.getAlarmDao(repository.application).loadAll());
    }
}
