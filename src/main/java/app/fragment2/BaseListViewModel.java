/*
 * Holds the state of one list screen in LiveData: the loaded stations, the selected station and
 * two events that carry favourite-task results, plus a RadioViewModel loader made on demand.
 * Subclasses supply loadData, and clear() empties and drops everything when the model is cleared.
 */
package app.fragment2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import base.Clearable;
import app.common.OneTimeEvent;
import app.db.Radio;
import app.navigation.RadioViewModel;

/**
 * Base view model for list screens: holds the items, the selected item and the result events
 * of the favourite tasks.
 */
public abstract class BaseListViewModel extends AndroidViewModel implements Clearable {

    public MutableLiveData<List<Radio>> itemsLiveData;
    public MutableLiveData<Radio> selectedItem;
    public MutableLiveData<OneTimeEvent<Exception>> loadError;
    public MutableLiveData<OneTimeEvent<Exception>> saveError;
    /**
     * Created by getLoader on first use and shared by every favourite task until clear().
     */
    public RadioViewModel loader;

    public BaseListViewModel(final Application application) {
        this(application, true);
    }

    public BaseListViewModel(final Application application, final boolean flag) {
        super(application);
        this.itemsLiveData = new MutableLiveData<>();
        this.selectedItem = new MutableLiveData<>();
        this.loadError = new MutableLiveData<>();
        this.saveError = new MutableLiveData<>();
    }

    public RadioViewModel getLoader() {
        if (loader == null) {
            loader = new RadioViewModel(getApplication());
        }
        return loader;
    }

    public abstract void loadData();

    @Override
    public void clear() {
        base.ClearableUtils.clear(loader);
        loader = null;
        if (itemsLiveData != null) {
            // Each value is set to null before its reference goes, so an active list observer gets
            // null and shows the empty view. setValue requires the main thread.
            itemsLiveData.setValue(null);
        }
        itemsLiveData = null;
        if (selectedItem != null) {
            selectedItem.setValue(null);
        }
        selectedItem = null;
        if (loadError != null) {
            loadError.setValue(null);
        }
        loadError = null;
        if (saveError != null) {
            saveError.setValue(null);
        }
        saveError = null;
    }

    @Override
    public void onCleared() {
        base.ClearableUtils.clear(this);
    }
}
