/*
 * Loads a single country by primary key straight from the application's DAO session and posts it
 * to the live data.
 */
package app.navigation;

import androidx.lifecycle.MutableLiveData;
import app.db.CountryEntity;
import idu.com.radio.radyoturk.MainApplication;

/**
 * The task which retrieves a country and posts it to the live data.
 */
public final class CountryLoadTask implements Runnable {

    public final CountryViewModel viewModel;
    public final MutableLiveData<CountryEntity> liveData;
    public final long countryId;

    public CountryLoadTask(CountryViewModel viewModel, MutableLiveData<CountryEntity> liveData, long countryId) {
        this.viewModel = viewModel;
        this.liveData = liveData;
        this.countryId = countryId;
    }

    @Override
    public final void run() {
        // viewModel.application must be a MainApplication. After CountryViewModel.clear() it is
        // null, so a later run throws NullPointerException. An unknown id posts null.
        liveData.postValue((CountryEntity) ((MainApplication) viewModel.application).daoSession.countryDao.load(countryId));
    }
}
