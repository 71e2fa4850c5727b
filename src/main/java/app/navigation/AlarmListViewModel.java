package app.navigation;

import android.app.Application;

import app.common.BaseRepository;
import app.db.GenreEntity;
import app.db.RadioGenre;
import app.sort.GenreComparator;
import idu.com.radio.radyoturk.model.GenreQueries;
import idu.com.radio.radyoturk.model.RadioDao;
import idu.com.radio.radyoturk.model.RadioQueries;
import idu.com.radio.radyoturk.model.iRadioGenreDao;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Works on GenreEntity lists. radioViewModel is created on demand and only supplies the
 * application for counting.
 */
public class AlarmListViewModel extends BaseRepository {

    public final Application application;
    public RadioViewModel radioViewModel;

    public AlarmListViewModel(Application app) {
        this.application = app;
    }

    /**
     * Retrieves the genres from the database, only the visible ones if visibleOnly is set.
     * If filterIt is set, counts the active radio stations of each genre, stores the count
     * and removes the genres without radio stations.
     * The list is sorted when a locale is given.
     * @return the list of genres.
     */
    public List<GenreEntity> getAlarms(Locale locale, boolean visibleOnly, boolean filterIt) {

        List<GenreEntity> list;
        if (visibleOnly)
            list = GenreQueries.getGenres(application, true);
        else
            list = GenreQueries.getGenres(application, null);

        if (filterIt) {
            // The loop walks backwards so that remove(i) never shifts items not yet visited.
            for (int i = list.size() - 1; i >= 0; --i) {
                GenreEntity alarm = list.get(i);

                if (radioViewModel == null)
                    radioViewModel = new RadioViewModel(application);

                RadioViewModel viewModel = radioViewModel;
                long genreId = alarm.entityId;
                RadioDao dao = RadioQueries.getRadioDao(viewModel.application);
                org.greenrobot.greendao.query.QueryBuilder qb = dao.queryBuilder();
                // Only active stations are counted. The visibility condition is added only when
                // visibleOnly is set, unlike the RadioViewModel queries, which always apply it.
                qb.where(RadioDao.Properties.Active.eq(true));
                if (visibleOnly) {
                    org.greenrobot.greendao.query.WhereCondition byVisible = qb.or(RadioDao.Properties.VisibleByGenre.isNull(), RadioDao.Properties.VisibleByGenre.eq(true));
                    qb.where(byVisible);
                }
                org.greenrobot.greendao.query.Join join = qb.join(RadioGenre.class, iRadioGenreDao.Properties.RadioId);
                join.where(iRadioGenreDao.Properties.GenreId.eq(genreId), new org.greenrobot.greendao.query.WhereCondition[0]);
                // count each radio station only once
                qb.distinct();
                long count = qb.buildCount().count();
                // timestamp stores the station count, so a genre with 5 stations gets 5.
                alarm.count = count;
                if (count <= 0)
                    list.remove(i);
            }
        }

        // Without a locale the list stays in the order it was read.
        if (locale != null)
            Collections.sort(list, new GenreComparator(locale));

        return list;
    }

}
