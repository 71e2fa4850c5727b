package app.navigation;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import app.db.AlarmEntity;

/**
 * After a refused change, the selected alarm is read back from the database and put in its place
 * in the list, so the list shows what is stored.
 */
public final class AlarmListUpdater implements Runnable {

    public final AlarmViewModel repository;
    public final MutableLiveData<List<AlarmEntity>> alarms;
    public final AlarmEntity selected;

    public AlarmListUpdater(AlarmViewModel repository, MutableLiveData<List<AlarmEntity>> alarms, AlarmEntity selected) {
        this.repository = repository;
        this.alarms = alarms;
        this.selected = selected;
    }

    @Override
    public void run() {
        AlarmEntity stored = repository.getAlarm(selected.entityId);
        List<AlarmEntity> list = new ArrayList<>(alarms.getValue());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).entityId.equals(selected.entityId)) {
                if (stored != null) {
                    list.set(i, stored);
                } else {
                    list.remove(i);
                }
                break;
            }
        }
        alarms.postValue(list);
    }
}
