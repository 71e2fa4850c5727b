package app.navigation;

import android.app.Application;

import app.common.BaseRepository;
import base.Clearable;
import app.db.CountryEntity;
import app.sort.LocalizedComparator;
import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.model.CountryDao;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * clear() releases the RadioViewModel created here on demand, as well as the application.
 */
public class CountryViewModel extends BaseRepository implements Clearable {

    public RadioViewModel radioViewModel;
    public Application application;

    public CountryViewModel(Application app) {
        this.application = app;
    }

    @Override
    public void clear() {
        base.ClearableUtils.clear(radioViewModel);
        radioViewModel = null;
        application = null;
    }

    /**
     * Retrieves a list of all countries from the database.
     * If filterIt is set, counts the associated radio stations for each item in the list
     * and removes the countries without radio stations.
     * The list is sorted when a locale is given.
     * @return the list of countries.
     */
    public List<CountryEntity> getCountries(Locale locale, boolean filterIt) {
        final CountryDao dao = ((MainApplication)application).daoSession.countryDao;
        final List<CountryEntity> list = dao.queryBuilder().list();
        if (filterIt) {
            // The loop walks backwards so that remove(i) never shifts items not yet visited.
            for (int i = list.size() - 1; i >= 0; --i) {
                final CountryEntity country = list.get(i);

                // The RadioViewModel is created only when filtering and then reused.
                if (radioViewModel == null) {
                    radioViewModel = new RadioViewModel(application);
                }

                long count = radioViewModel.countByCountry(country.entityId);
                // sortOrder is overwritten with the station count, so a country with 12 stations
                // gets 12.
                country.count = count;
                if (count <= 0)
                    list.remove(i);
            }
        }

        // sort
        if (locale != null)
            Collections.sort(list, new LocalizedComparator(locale, 1L));

        return list;
    }

}
