/*
 * Runnable that asks the repository for the stations of countryId and posts the list to result;
 * postValue can be called from a background thread, and observers receive the value on the main
 * thread.
 */
package app.navigation;

import androidx.lifecycle.MutableLiveData;

import app.db.Radio;

import java.util.List;

/**
 * Loads the stations of one country into the region list.
 */
public final class CountryRadioTask implements Runnable {

    public final RadioViewModel repository;
    public final MutableLiveData<List<Radio>> result;
    public final long countryId;

    public CountryRadioTask(RadioViewModel repository, MutableLiveData<List<Radio>> result, long countryId) {
        this.repository = repository;
        this.result = result;
        this.countryId = countryId;
    }

    @Override
    public void run() {
        result.postValue(repository.getRadiosByCountry(countryId));
    }
}
