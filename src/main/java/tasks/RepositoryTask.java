package tasks;

import app.common.BaseRepository;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.db.AlarmEntity;
import app.db.GenreEntity;
import app.navigation.AlarmListViewModel;
import app.navigation.AlarmViewModel;
import app.navigation.RecordViewModel;
import app.navigation.SaveAllAlarmsTask;
import idu.com.radio.radyoturk.exception.BaseCustomException;

/**
 * A repository's background work on one piece of live data; the repository tells which. Alarms:
 * the edited alarm is saved (and so scheduled), a refusal goes to the errors. Genres: the list is
 * written back, and the errors get null when that worked. Recordings: all of them are read into
 * the list.
 */
public final class RepositoryTask implements Runnable {

    public final BaseRepository repository;
    public final LiveData data;
    public final MutableLiveData<Exception> errors;
    public final int kind;

    public RepositoryTask(BaseRepository repository, LiveData data, int kind) {
        this(repository, data, null, kind);
    }

    public RepositoryTask(BaseRepository repository, LiveData data, MutableLiveData<Exception> errors, int kind) {
        this.repository = repository;
        this.data = data;
        this.errors = errors;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (repository instanceof AlarmViewModel) {
                ((AlarmViewModel) repository).saveAlarm((AlarmEntity) data.getValue(), false);
            } else if (repository instanceof AlarmListViewModel) {
                new SaveAllAlarmsTask((AlarmListViewModel) repository, (MutableLiveData<List<GenreEntity>>) data).run();
            } else if (repository instanceof RecordViewModel) {
                ((MutableLiveData) data).postValue(((RecordViewModel) repository).getAllRecords());
            }
            if (errors != null) {
                errors.postValue(null);
            }
        } catch (BaseCustomException e) {
            if (errors != null) {
                errors.postValue(e);
            }
        }
    }
}
