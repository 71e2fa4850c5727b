/*
 * Reads genre rows through the DAO session held by the application object, optionally filtered on
 * the Visible flag and always ordered by SortOrder. getGenres gets its DAO from getGenreDao, so
 * the Application passed in must be a MainApplication.
 */
package idu.com.radio.radyoturk.model;

import android.app.Application;

import app.db.AppDaoSession;
import app.db.GenreEntity;

import idu.com.radio.radyoturk.MainApplication;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

// ----------------------------------------------------------------------
public class GenreQueries {

    //-----------------------------------------------------------------------------------------
    public static GenreDao getGenreDao(Application app) {

        // The cast throws a ClassCastException if the Application is not a MainApplication.
        AppDaoSession daoSession = ((MainApplication)app).daoSession;
        return daoSession.genreDao;
    }


    //-----------------------------------------------------------------------------------------
    public static List<GenreEntity> getGenres(Application app, Boolean visible) {

        QueryBuilder<GenreEntity> qb = getGenreDao(app).queryBuilder();
        // A null visible applies no filter and returns every genre; false returns only rows stored
        // as false, so genres with a null Visible appear only in the true list.
        if( visible != null)
        {
            if( visible == true)
            {
                // a genre without a Visible value counts as visible
                qb.where(qb.or(GenreDao.Properties.Visible.isNull(),
                               GenreDao.Properties.Visible.eq(true)));
            }
            else{
                qb.where(GenreDao.Properties.Visible.eq(false));
            }
        }
        qb.orderAsc(GenreDao.Properties.SortOrder);

        return qb.list();
    }

}
