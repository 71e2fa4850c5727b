/*
 * Loads the favourites list into itemsLiveData through the shared loader and holds an errors
 * stream that the fragment observes.
 */
package app.fragment;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.db.Radio;
import app.fragment2.BaseListViewModel;
import app.navigation.RadioViewModel;
import app.tasks.SetListTask;

import java.util.List;

public class FavouritesViewModel extends BaseListViewModel {

    public MutableLiveData<Exception> errors = new MutableLiveData<>();

    public FavouritesViewModel(Application application) {
        super(application);
    }

    @Override
    public void clear() {
        super.clear();
        if (errors != null) {
            // The null value is set before the field is dropped, so current observers see the
            // error cleared; after clear, errors itself is null.
            errors.setValue(null);
        }
        errors = null;
    }

    @Override
    public void loadData() {
        final RadioViewModel main = getLoader();
        final MutableLiveData<List<Radio>> loader = itemsLiveData;
        main.execute(new SetListTask(main, loader, 1));
    }

}
