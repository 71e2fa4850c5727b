/*
 * Holds the favourites list state plus an errorLiveData channel for failures. initialize() starts
 * a SetValueTask on the repository with the inherited recordingsList. onCleared() sets the error
 * channel to null and then nulls the field, so the channel is unusable after the view model is
 * cleared.
 */
package app.list;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.db.Recording;
import app.navigation.RecordViewModel;
import app.navigation.SetValueTask;
import app.recordlist.BaseListViewModel;

import java.util.List;

public class FavouritesViewModel extends BaseListViewModel {

    public MutableLiveData<Exception> errorLiveData = new MutableLiveData<>();

    public FavouritesViewModel(final Application application) {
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
        RecordViewModel repository = getRepository();
        MutableLiveData<List<Recording>> recordingsList = this.recordingsList;
        repository.execute(new SetValueTask(repository, recordingsList));
    }
}
