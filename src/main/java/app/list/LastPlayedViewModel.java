package app.list;

import android.app.Application;

import androidx.fragment.app.w_2;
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
        w_2 repository = getRepository();
        MutableLiveData<List<Recording>> recordingsList = this.recordingsList;
        // This model has no errorLiveData, so the task gets only the repository, the list and 0.
        repository.s(new DispatchTask(repository, recordingsList, 0));
    }
}
