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
        MutableLiveData<List<Radio>> itemsLiveData = this.itemsLiveData;
        // Hands the shared loader and this list's live data to a task; its results arrive through
        // itemsLiveData.
        loader.execute(new r5.k_2(loader, itemsLiveData, 1));
    }
}
