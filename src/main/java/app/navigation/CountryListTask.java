/*
 * Wraps CountryViewModel.getCountries in a Runnable so the query runs on a worker thread, then
 * posts the resulting list to the live data with postValue.
 */
package app.navigation;

import androidx.lifecycle.MutableLiveData;
import app.db.CountryEntity;

import java.util.List;
import java.util.Locale;

/**
 * The task which queries the countries and posts them to the live data.
 */
public final class CountryListTask implements Runnable {

    public final CountryViewModel viewModel;
    public final MutableLiveData<List<CountryEntity>> liveData;
    public final Locale locale;
    /**
     * Passed to getCountries as its filterIt argument, so true means each country gets its station
     * count and countries with none are removed.
     */
    public final boolean includeAll;

    public CountryListTask(CountryViewModel viewModel, MutableLiveData<List<CountryEntity>> liveData, Locale locale, boolean includeAll) {
        this.viewModel = viewModel;
        this.liveData = liveData;
        this.locale = locale;
        this.includeAll = includeAll;
    }

    @Override
    public final void run() {
        // With a null locale the list comes back unsorted.
        liveData.postValue(viewModel.getCountries(locale, includeAll));
    }
}
