package app.fragment;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import alarm.support.KindRunnable;

import app.db.Radio;
import app.fragment2.BaseListViewModel;
import app.navigation.RadioViewModel;

import java.util.ArrayList;
import java.util.List;

public class ListViewModel extends BaseListViewModel {

    public ListViewModel(Application application) {
        super(application);
    }

    @Override
    public void loadData() {
        // A load task starts only while itemsLiveData.getValue() is null. Later calls pass a new
        // ArrayList copy of it to l(), so observers receive a different list instance instead of a
        // reload.
        if (itemsLiveData.getValue() == null) {
            final RadioViewModel main = getLoader();
            final MutableLiveData<List<Radio>> loader = itemsLiveData;
            main.execute(new KindRunnable(main, loader, 1));
        } else {
            itemsLiveData.postValue(new ArrayList<>(itemsLiveData.getValue()));
        }
    }

}
