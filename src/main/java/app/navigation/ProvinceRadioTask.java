/*
 * Runnable that asks the repository for the stations of provinceId and posts the list to result;
 * postValue lets it run on a background thread, while observers receive the value on the main
 * thread.
 */
package app.navigation;

import androidx.lifecycle.MutableLiveData;

import app.db.Radio;

import java.util.List;

/**
 * Loads the stations of one province into the region list.
 */
public final class ProvinceRadioTask implements Runnable {

    public final RadioViewModel repository;
    public final MutableLiveData<List<Radio>> result;
    public final long provinceId;

    public ProvinceRadioTask(RadioViewModel repository, MutableLiveData<List<Radio>> result, long provinceId) {
        this.repository = repository;
        this.result = result;
        this.provinceId = provinceId;
    }

    @Override
    public void run() {
        result.postValue(repository.getRadiosByProvince(provinceId));
    }
}
