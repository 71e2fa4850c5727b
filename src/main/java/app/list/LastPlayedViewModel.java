/*
 * Loads the last-played list. initialize() runs a DispatchTask on the repository with the
 * inherited recordingsList and a third argument of 0, where RecordsViewModel uses a RepositoryTask
 * with 1.
 */
package app.list;

import android.app.Application;

import app.common.BaseRepository;
import androidx.lifecycle.MutableLiveData;

import app.db.Recording;
import app.navigation.DispatchTask;
import app.recordlist.BaseListViewModel;

import java.util.List;

public class LastPlayedViewModel extends BaseListViewModel {

    public LastPlayedViewModel(final Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        BaseRepository repository = getRepository();
        MutableLiveData<List<Recording>> recordingsList = this.recordingsList;
        repository.execute(new DispatchTask(repository, recordingsList, 0));
    }
}
