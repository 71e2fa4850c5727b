/*
 * Holds the country and province selection behind the location picker and loads its data through
 * three fetchers: a country fetcher, a province fetcher and the base class's station loader. Each
 * request is a task handed to a fetcher's execute together with the live data that receives the
 * result, so the fragment sees results only through the observed live data. loadData picks the
 * deepest level it knows: a province, else a country, else the country list. Fetchers are created
 * lazily and reused until clear.
 */
package app.fragment;

import android.app.Application;

import base.ClearableUtils;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.Locale;

import app.db.City;
import app.db.CountryEntity;
import app.db.Radio;
import app.fragment2.BaseListViewModel;
import app.navigation.CityLoadTask;
import app.navigation.CountryListTask;
import app.navigation.CountryLoadTask;
import app.navigation.CountryRadioTask;
import app.navigation.CountryViewModel;
import app.navigation.ProvinceListTask;
import app.navigation.ProvinceRadioTask;
import app.navigation.ProvinceRepository;
import app.navigation.RadioViewModel;

public class LocationViewModel extends BaseListViewModel {

    public CountryViewModel countryFetcher;
    public ProvinceRepository provinceFetcher;
    public MutableLiveData<CountryEntity> selectedCountry = new MutableLiveData<>();
    public MutableLiveData<List<CountryEntity>> countries = new MutableLiveData<>();
    public MutableLiveData<City> selectedProvince = new MutableLiveData<>();
    public MutableLiveData<List<City>> provinces = new MutableLiveData<>();
    public Locale locale;
    /**
     * Boxed so that null means no selection. loadData tests these to choose what to load.
     */
    public Long countryId;
    public Long provinceId;

    public LocationViewModel(Application application, Locale locale, Long countryId, Long provinceId) {
        super(application, false);
        this.locale = locale;
        this.countryId = countryId;
        this.provinceId = provinceId;
    }

    /**
     * Each live data is emptied before its reference is dropped, and each fetcher goes to ClearableUtils.clear
     * before being nulled. Afterwards the fields are null, so the model cannot load again.
     */
    @Override
    public void clear() {
        super.clear();

        this.locale = null;
        this.countryId = null;
        if (this.selectedCountry != null) {
            this.selectedCountry.setValue(null);
        }

        this.selectedCountry = null;
        if (this.countries != null) {
            this.countries.setValue(null);
        }

        this.countries = null;
        ClearableUtils.clear(this.countryFetcher);
        this.countryFetcher = null;

        this.provinceId = null;
        if (this.selectedProvince != null) {
            this.selectedProvince.setValue(null);
        }

        this.selectedProvince = null;
        if (this.provinces != null) {
            this.provinces.setValue(null);
        }

        this.provinces = null;
        ClearableUtils.clear(this.provinceFetcher);
        this.provinceFetcher = null;
    }

    @Override
    public void loadData() {
        // Example: provinceId 7 with countryId 3 selects the province. countryId 3 alone selects
        // the country. With neither, the country list is loaded or replayed.
        if (this.provinceId != null) {
            this.selectProvince(this.provinceId);
        } else if (this.countryId != null) {
            this.selectCountry(this.countryId);
        } else if (this.countries.getValue() == null) {
            if (this.countryFetcher == null) {
                this.countryFetcher = new CountryViewModel(getApplication());
            }

            CountryViewModel fetcher = this.countryFetcher;
            MutableLiveData<List<CountryEntity>> countriesData = this.countries;
            Locale localeValue = this.locale;
            fetcher.getClass();
            fetcher.execute(new CountryListTask(fetcher, countriesData, localeValue, true));
        } else {
            // The held list is posted again instead of fetched anew, so observers receive it once
            // more without a new query.
            this.countries.postValue(this.countries.getValue());
        }
    }

    public void refreshProvinces() {
        // With a country set, the station list is filled with that country's stations. Without
        // one, this falls back to loadData.
        if (this.countryId != null) {
            RadioViewModel radioViewModel = getLoader();
            MutableLiveData<List<Radio>> itemsLiveData = this.itemsLiveData;
            long countryIdValue = countryId;
            radioViewModel.getClass();
            radioViewModel.execute(new CountryRadioTask(radioViewModel, itemsLiveData, countryIdValue));
        } else {
            this.loadData();
        }
    }

    /**
     * Records the province, loads its city record into selectedProvince and fills the station
     * list. countryId must be non-null, since it is unboxed to long for the city task. Province 0
     * takes the whole country's stations through refreshProvinces: with countryId 3 it runs
     * CityLoadTask(0, 3) and then CountryRadioTask(3). Province 12 instead runs
     * ProvinceRadioTask(12).
     */
    public void selectProvince(long province) {
        this.provinceId = province;

        if (this.provinceFetcher == null) {
            this.provinceFetcher = new ProvinceRepository(getApplication());
        }

        ProvinceRepository repository = provinceFetcher;
        MutableLiveData<City> selectedProvinceData = this.selectedProvince;
        long provinceIdValue = provinceId;
        long countryIdValue = countryId;
        repository.getClass();
        repository.execute(new CityLoadTask(repository, selectedProvinceData, provinceIdValue, countryIdValue));

        if (province == 0) {
            this.refreshProvinces();
        } else {
            RadioViewModel radioViewModel = getLoader();
            MutableLiveData<List<Radio>> itemsLiveData = this.itemsLiveData;
            long provinceIdValue2 = provinceId;
            radioViewModel.getClass();
            radioViewModel.execute(new ProvinceRadioTask(radioViewModel, itemsLiveData, provinceIdValue2));
        }
    }

    /**
     * Records the country and issues two independent loads. The country record goes into
     * selectedCountry, which ResultObserver turns into a navigation result, and the country's
     * province list goes into provinces. The station list is not touched here.
     */
    public void selectCountry(long country) {
        this.countryId = country;

        if (this.countryFetcher == null) {
            this.countryFetcher = new CountryViewModel(getApplication());
        }

        CountryViewModel fetcher = this.countryFetcher;
        MutableLiveData<CountryEntity> selectedCountryData = this.selectedCountry;
        long countryIdValue = countryId;
        fetcher.getClass();
        fetcher.execute(new CountryLoadTask(fetcher, selectedCountryData, countryIdValue));

        if (this.provinceFetcher == null) {
            this.provinceFetcher = new ProvinceRepository(getApplication());
        }

        ProvinceRepository repository = provinceFetcher;
        MutableLiveData<List<City>> provincesData = this.provinces;
        long countryIdValue2 = countryId;
        repository.getClass();
        repository.execute(new ProvinceListTask(repository, provincesData, countryIdValue2, true));
    }

    /**
     * Carries the constructor arguments so the provider can build a model with ids and a locale.
     * create ignores modelClass and always returns a LocationViewModel.
     */
    public static class Factory implements ViewModelProvider.Factory {
        public final Application application;
        public final Locale locale;
        public final Long countryId;
        public final Long provinceId;

        public Factory(Application application, Locale locale, Long countryId, Long provinceId) {
            this.application = application;
            this.locale = locale;
            this.countryId = countryId;
            this.provinceId = provinceId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new LocationViewModel(this.application, this.locale, this.countryId, this.provinceId);
        }
    }
}
