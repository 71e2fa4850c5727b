/*
 * Runnable that loads one city row and posts it to a LiveData. postValue lets run() execute on a
 * background thread while observers still receive the value on the main thread.
 */
package app.navigation;

import androidx.lifecycle.MutableLiveData;

import app.db.City;
import idu.com.radio.radyoturk.MainApplication;

public final class CityLoadTask implements Runnable {
    public final ProvinceRepository provider;
    public final MutableLiveData result;
    public final long provinceId;
    public final long countryId;


    public CityLoadTask(ProvinceRepository provider, MutableLiveData result, long provinceId, long countryId) {
        this.provider = provider;
        this.result = result;
        this.provinceId = provinceId;
        this.countryId = countryId;
    }

    @Override
    public final void run() {
        // A provinceId of 0 selects the synthetic all-cities item for countryId rather than a
        // database row, matching the id 0 that buildAllItem assigns.
        result.postValue(provinceId == 0
                ? provider.buildAllItem(countryId)
                : (City) ((MainApplication) provider.application).daoSession.provinceDao.load(Long.valueOf(provinceId)));
    }

}
