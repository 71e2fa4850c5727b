/*
 * initialize() hands the repository, the inherited recordingsList and 1 to a RepositoryTask.
 * onCleared() sets errorLiveData to null, which ErrorObserver ignores, and then drops the field,
 * so any code that reads it afterwards gets null.
 */
package app.list;

import android.app.Application;

import app.common.BaseRepository;
import androidx.lifecycle.MutableLiveData;

import app.db.Recording;
import app.recordlist.BaseListViewModel;

import java.util.List;

import tasks.RepositoryTask;

/**
 * ViewModel for {@link RecordsFragment}; also holds the errors shown by {@link ErrorObserver}.
 */
public class RecordsViewModel extends BaseListViewModel {

    public MutableLiveData<Exception> errorLiveData = new MutableLiveData<>();

    public RecordsViewModel(final Application application) {
        super(application);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (errorLiveData != null) {
            errorLiveData.setValue(null);
        }
        errorLiveData = null;
    }

    @Override
    public void initialize() {
        BaseRepository repository = getRepository();
        MutableLiveData<List<Recording>> recordingsList = this.recordingsList;
        repository.execute(new RepositoryTask(repository, recordingsList, 1));
    }
}
