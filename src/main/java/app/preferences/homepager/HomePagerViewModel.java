/*
 * Holds the state of the home-page station editor: the station list, a dirty flag for unsaved
 * edits and the latest save error. The constructor queues LoadStationsRunnable to fill stations.
 * SaveFavoritesRunnable posts to errors, which a ResultObserver watches for the model's whole
 * life.
 */
package app.preferences.homepager;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import alarm.support.ResultObserver;

import app.common.HandlerDispatcher;

import java.util.List;

public class HomePagerViewModel extends AndroidViewModel {
    public Observer<Exception> errorObserver;
    public final MutableLiveData<List<SelectableStation>> stations = new MutableLiveData<>();
    /**
     * Starts with a null value; callers treat null the same as false.
     */
    public final MutableLiveData<Boolean> dirty = new MutableLiveData<>();
    public final MutableLiveData<Exception> errors = new MutableLiveData<>();

    public HomePagerViewModel(Application application) {
        super(application);
        HandlerDispatcher.getInstance().execute(new LoadStationsRunnable(this));
        this.errorObserver = new ResultObserver(this, 3);
        // observeForever has no lifecycle owner, so the observer stays registered until it is
        // removed in onCleared.
        this.errors.observeForever(this.errorObserver);
    }

    @Override
    public void onCleared() {
        if (this.errorObserver != null) {
            this.errors.removeObserver(this.errorObserver);
        }
    }
}
