package app.navigation;

import android.app.Application;

import app.common.BaseRepository;
import androidx.lifecycle.MutableLiveData;
import base.Clearable;
import app.db.Radio;
import app.db.RadioGenre;
import idu.com.radio.radyoturk.model.RadioDao;
import idu.com.radio.radyoturk.model.RadioQueries;
import idu.com.radio.radyoturk.model.iRadioGenreDao;

import java.util.List;

/**
 * After clear() the application is null, and every query below receives that null context.
 */
public class RadioViewModel extends BaseRepository implements Clearable {

    public Application application;

    public RadioViewModel(Application app) {
        this.application = app;
    }

    /**
     * Numbers the radio stations held by the live data in their current order,
     * stores them and posts the list again.
     */
    public final void postSortedRadios(final MutableLiveData<List<Radio>> liveData) {

        // Nothing is written or posted when the live data holds no list.
        if (liveData.getValue() != null) {
            final List<Radio> radios = liveData.getValue();
            // sortOrder becomes the list index, so the third item gets 2. A null entry is skipped
            // but still uses up its index, which leaves a gap.
            for (int i=0; i<radios.size(); ++i) {
                Radio radio = radios.get(i);
                if (radio != null)
                    radio.sortOrder = (long) i;
            }
            final Application appContext = application;
            // An empty list is not written, but it is still posted below.
            if (radios.size() > 0) {
                final org.greenrobot.greendao.AbstractDao dao = RadioQueries.getRadioDao(appContext);
                if (dao != null)
                    dao.updateInTx(radios);
            }

            // The list is posted even when no DAO was available to store it.
            liveData.postValue(radios);
        }

    }

    @Override
    public void clear() {
        application = null;
    }

    /**
     * Both branches run the same query. With populate set, the relations of each station are
     * touched before returning.
     */
    public final List<Radio> getRadios(boolean populate, Integer flags) {
        List<Radio> list;
        if (populate) {
            list = RadioQueries.getActiveRadios(application, flags);
            for (Radio radio : list) {
                final List<RadioGenre> relations = radio.getRadioGenres();
                // The result is discarded; only the call is wanted here.
                for (RadioGenre relation : relations)
                    relation.getGenre();

                if (radio.getLoadedRelation() == null)
                    radio.loadRelation();
            }
        }
        else list = RadioQueries.getActiveRadios(application, flags);
        return list;
    }

    /**
     * Count the visible radio stations in the selected country.
     * @param countryId the identifier of the country.
     * @return the number of radio stations in the country.
     */
    public long countByCountry(long countryId) {
        // These are the same conditions as getRadiosByCountry, without ordering. Keep the two in
        // step so the counts match the lists.
        final RadioDao dao = RadioQueries.getRadioDao(application);
        final org.greenrobot.greendao.query.QueryBuilder qb = dao.queryBuilder();
        final org.greenrobot.greendao.query.WhereCondition byActive = RadioDao.Properties.Active.eq(true);
        final org.greenrobot.greendao.query.WhereCondition byVisible = RadioDao.Properties.VisibleByGenre.eq(true);
        final org.greenrobot.greendao.query.WhereCondition extra = qb.or(RadioDao.Properties.VisibleByGenre.isNull(), byVisible);
        qb.where(byActive, extra);
        final org.greenrobot.greendao.query.WhereCondition byCountry = RadioDao.Properties.CountryId.eq(countryId);
        qb.where(byCountry);
        return qb.buildCount().count();
    }

    /**
     * Returns the favourite radio stations.
     */
    public final List<Radio> getGenres() {
        return RadioQueries.getFavouriteRadios(application);
    }

    /**
     * Queries radio stations for the selected country.
     * @param countryId the identifier of the country.
     * @return the list of radio stations for the country.
     */
    public final List<Radio> getRadiosByCountry(long countryId) {
        final RadioDao dao = RadioQueries.getRadioDao(application);
        final org.greenrobot.greendao.query.QueryBuilder qb = dao.queryBuilder();
        final org.greenrobot.greendao.query.WhereCondition byActive = RadioDao.Properties.Active.eq(true);
        final org.greenrobot.greendao.query.WhereCondition byVisible = RadioDao.Properties.VisibleByGenre.eq(true);
        final org.greenrobot.greendao.query.WhereCondition extra = qb.or(RadioDao.Properties.VisibleByGenre.isNull(), byVisible);
        qb.where(byActive, extra);
        final org.greenrobot.greendao.query.WhereCondition byCountry = RadioDao.Properties.CountryId.eq(countryId);
        qb.where(byCountry);
        // Ascending SortOrder is the order postSortedRadios writes.
        qb.orderAsc(RadioDao.Properties.SortOrder);
        return qb.list();
   }

    /**
     * Queries radio stations for the selected genre.
     * @param genreId the identifier of the genre.
     * @return the list of radio stations for the genre.
     */
    public final List<Radio> getRadiosByGenre(long genreId) {
        final RadioDao dao = RadioQueries.getRadioDao(application);
        final org.greenrobot.greendao.query.QueryBuilder qb = dao.queryBuilder();
        final org.greenrobot.greendao.query.WhereCondition byActive = RadioDao.Properties.Active.eq(true);
        final org.greenrobot.greendao.query.WhereCondition byVisible = RadioDao.Properties.VisibleByGenre.eq(true);
        final org.greenrobot.greendao.query.WhereCondition extra = qb.or(RadioDao.Properties.VisibleByGenre.isNull(), byVisible);
        qb.where(byActive, extra);
        // The genre condition below applies to the joined RadioGenre rows, matched on RadioId.
        final org.greenrobot.greendao.query.Join join = qb.join(RadioGenre.class, iRadioGenreDao.Properties.RadioId);
        join.where(iRadioGenreDao.Properties.GenreId.eq(genreId));
        qb.orderAsc(RadioDao.Properties.SortOrder);
        return qb.list();
    }

    /**
     * Queries radio stations for the selected province.
     * @param provinceId the identifier of the province.
     * @return the list of radio stations for the province.
     */
    public final List<Radio> getRadiosByProvince(long provinceId) {
        final RadioDao dao = RadioQueries.getRadioDao(application);
        final org.greenrobot.greendao.query.QueryBuilder qb = dao.queryBuilder();
        final org.greenrobot.greendao.query.WhereCondition byActive = RadioDao.Properties.Active.eq(true);
        final org.greenrobot.greendao.query.WhereCondition byVisible = RadioDao.Properties.VisibleByGenre.eq(true);
        final org.greenrobot.greendao.query.WhereCondition extra = qb.or(RadioDao.Properties.VisibleByGenre.isNull(), byVisible);
        qb.where(byActive, extra);
        qb.where(RadioDao.Properties.ProvinceId.eq(provinceId));
        qb.orderAsc(RadioDao.Properties.SortOrder);
        return qb.list();
    }
}
