/*
 * Reads the provinces (City rows) of a country from the greenDAO session held by MainApplication
 * and puts a synthetic all-cities entry with id 0 in front. Counts come from radio queries: the
 * all item takes a country count from a lazily created RadioViewModel, and provinces get
 * per-province counts on request, with empty ones dropped. CityLoadTask and ProvinceListTask call
 * into this class. clear() releases the application and the counter, so neither query method may
 * be used after it.
 */
package app.navigation;

import android.app.Application;

import base.ClearableUtils;
import app.common.BaseRepository;

import base.Clearable;
import app.common.LocaleHelper;
import app.db.City;
import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.model.ProvinceDao;
import idu.com.radio.radyoturk.model.RadioDao;
import idu.com.radio.radyoturk.model.RadioQueries;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public class ProvinceRepository extends BaseRepository implements Clearable {
    public Application application;
    public RadioViewModel counter;

    public ProvinceRepository(Application application) {
        this.application = application;
    }

        @Override
        public void clear() {
                ClearableUtils.clear(counter);
                counter = null;
                application = null;
        }

        public List<City> getProvinces(long countryId, boolean addCounters) {
        MainApplication mainApplication = (MainApplication) application;
        ProvinceDao dao = mainApplication.daoSession.provinceDao;

        QueryBuilder builder = dao.queryBuilder();
        builder.where(ProvinceDao.Properties.CountryId.eq(countryId));

        List<City> list = builder.list();
        // The all item is added only when the country has at least one province, so a country
        // without provinces yields an empty list.
        if (list.size() > 0) {
            City cityView = buildAllItem(countryId);
            list.add(0, cityView);
        }
        if (addCounters) {
            // Walks backwards so that removing index i leaves the lower, not yet visited indices
            // in place.
            for(int i=list.size() - 1; i >= 0; i--) {
                City city = list.get(i);
                // Skips the all item (id 0), whose count buildAllItem has already set.
                if (city.id > 0) {
                    if (counter == null) {
                        counter = new RadioViewModel(application);
                    }
                    // counts the active radios of the province that are visible by genre or have no such flag
                    RadioDao radioDao = RadioQueries.getRadioDao(counter.application);
                    QueryBuilder radioBuilder = radioDao.queryBuilder();
                    Property visibleByGenre = RadioDao.Properties.VisibleByGenre;
                    radioBuilder.where(RadioDao.Properties.Active.eq(Boolean.TRUE),
                            new WhereCondition[]{radioBuilder.or(visibleByGenre.isNull(), visibleByGenre.eq(Boolean.TRUE))});
                    radioBuilder.where(RadioDao.Properties.ProvinceId.eq(city.id), new WhereCondition[0]);
                    long count = radioBuilder.buildCount().count();
                    city.count = count;
                    // Provinces without a matching radio are removed; for example, [all, A with 3,
                    // B with 0] becomes [all, A]. The all item stays even when every province is
                    // removed.
                    if (count <= 0) {
                        list.remove(i);
                    }
                }
            }
        }
        return list;
    }

    public final City buildAllItem(long countryId) {
        String nameEN = LocaleHelper.getStringForLocale(application, LocaleHelper.ENGLISH, R.string.repo_all_cities_from_country);
        String nameDE = LocaleHelper.getStringForLocale(application, LocaleHelper.GERMAN, R.string.repo_all_cities_from_country);
        String nameTR = LocaleHelper.getStringForLocale(application, LocaleHelper.TURKISH, R.string.repo_all_cities_from_country);
        String namePL = LocaleHelper.getStringForLocale(application, LocaleHelper.POLISH, R.string.repo_all_cities_from_country);
        // The constructor takes English, Turkish, German and Polish in that order, which differs
        // from the order of the lookups above. Id 0 marks the all item, which CityLoadTask
        // rebuilds whenever it is given province id 0.
        City cityView = new City(0L, "\u00b7", nameEN, nameTR, nameDE, namePL, countryId);

        // Shares the lazily created counter with getProvinces.
        if (counter == null) {
            counter = new RadioViewModel(application);
        }
        long count = counter.countByCountry(countryId);
        cityView.count = count;
        return cityView;
    }
}
