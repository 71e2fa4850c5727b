/*
 * Supplies the list screen with recently played stations, queried through the shared loader and
 * posted into itemsLiveData.
 */
package app.fragment;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.db.Radio;
import app.fragment2.BaseListViewModel;
import app.navigation.RadioViewModel;

public class CountryListViewModel extends BaseListViewModel {

    public CountryListViewModel(Application application) {
        super(application);
    }

    @Override
    public void loadData() {
        RadioViewModel loader = getLoader();
        // Copied to a local, so the task posts into the live data held at call time.
        MutableLiveData<List<Radio>> itemsLiveData = this.itemsLiveData;
        // The last played stations, newest first, arrive through itemsLiveData.
        loader.execute(() -> itemsLiveData.postValue(idu.com.radio.radyoturk.model.RadioQueries.getRecentRadios(loader.application)));
    }
}
