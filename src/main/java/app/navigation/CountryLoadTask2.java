package app.navigation;

import androidx.lifecycle.MutableLiveData;

import idu.com.radio.radyoturk.model.RadioQueries;

/**
 * Posts to result the radio that getRadioById returns for the countryId field.
 */
public final class CountryLoadTask2 implements Runnable {
    public final RadioViewModel repository;
    public final MutableLiveData result;
    public final long countryId;

    public CountryLoadTask2(RadioViewModel repository, MutableLiveData result, long countryId) {
        this.repository = repository;
        this.result = result;
        this.countryId = countryId;
    }

    @Override
    public final void run() {
        result.postValue(RadioQueries.getRadioById(repository.application, countryId));
    }
}
