/*
 * Builds the queries and updates on the radio table that list active, favourite, recent and
 * matching stations, and keeps the VisibleByGenre flag in step with hidden genres. Every method
 * reaches the DAO through the session on MainApplication. updateVisibleRadios writes
 * VisibleByGenre directly in SQL. The active-radio queries and searchRadios read that flag and
 * treat null like true, so their lists reflect genre visibility changes only after it has run.
 */
package idu.com.radio.radyoturk.model;

import android.app.Application;

import app.db.AppDaoSession;
import app.db.GenreEntity;
import app.db.MessageBuilder;
import app.db.Radio;

import app.radio.MiscUtils;

import org.greenrobot.greendao.database.Database;

import idu.com.radio.radyoturk.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

// ----------------------------------------------------------------------
public class RadioQueries {

    //-----------------------------------------------------------------------------------------
    public static List<Radio> getActiveRadios(Application app, Integer limit) {

        QueryBuilder<Radio> qb = getRadioDao(app).queryBuilder();
        // Both conditions are joined with AND, so a radio must be active and have either no
        // VisibleByGenre value or a true one.
        qb.where(RadioDao.Properties.Active.eq(true),
                qb.or(RadioDao.Properties.VisibleByGenre.isNull(),
                        RadioDao.Properties.VisibleByGenre.eq(true)));
        qb.orderAsc(RadioDao.Properties.SortOrder);

        // A null limit returns every matching radio.
        if( limit != null)
            qb.limit(limit);

        return qb.list();
    }

    //-----------------------------------------------------------------------------------------
    public static RadioDao getRadioDao(Application app) {

        AppDaoSession daoSession = ((MainApplication)app).daoSession;
        return daoSession.radioDao;
    }

    //-----------------------------------------------------------------------------------------
    public static List<Radio> getFavouriteRadios(Application app) {

        QueryBuilder<Radio> qb = getRadioDao(app).queryBuilder();
        // Consecutive where calls are combined with AND, so only active favourites come back,
        // ordered by FavouriteSortOrder with SortOrder breaking ties.
        qb.where( RadioDao.Properties.Favourite.eq(true));
        qb.where(RadioDao.Properties.Active.eq(true));
        qb.orderAsc(RadioDao.Properties.FavouriteSortOrder);
        qb.orderAsc(RadioDao.Properties.SortOrder);

        return qb.list();
    }


    //-----------------------------------------------------------------------------------------
    public static Radio getFirstActiveRadio(Application app) {

        QueryBuilder<Radio> qb = getRadioDao(app).queryBuilder();
        qb.where(RadioDao.Properties.Active.eq(true),
                qb.or(RadioDao.Properties.VisibleByGenre.isNull(),
                        RadioDao.Properties.VisibleByGenre.eq(true)));
        qb.orderAsc(RadioDao.Properties.SortOrder);
        // unique() returns null when no radio matches, and the limit of 1 keeps several matches
        // from making it throw.
        qb.limit(1);

        return qb.unique();
    }

    //-----------------------------------------------------------------------------------------
    public static long getLastPlayedAt(Application app) {

        QueryBuilder<Radio> qb = getRadioDao(app).queryBuilder();
        // Never-played radios are excluded and the newest timestamp sorts first, so the single row
        // kept holds the latest play time across all radios, active or not.
        qb.where(RadioDao.Properties.LastPlayedAt.isNotNull());
        qb.orderDesc(RadioDao.Properties.LastPlayedAt);
        qb.limit(1);

        List<Radio> list = qb.list();
        if( list.size() == 1)
        {
            return list.get(0).lastPlayedAt;

        }
        // With no played radio the result is 0, as on a fresh database.
        return 0;
    }


    //-----------------------------------------------------------------------------------------
    public static List<Radio> getRecentRadios(Application app) {

        QueryBuilder<Radio> qb = getRadioDao(app).queryBuilder();
        qb.where(RadioDao.Properties.Active.eq(true));
        qb.where(RadioDao.Properties.LastPlayedAt.isNotNull());
        qb.orderDesc(RadioDao.Properties.LastPlayedAt);
        // At most 25 active, already played radios are returned, most recent first.
        qb.limit(25);

        return qb.list();
    }

    //-----------------------------------------------------------------------------------------
    public static Radio getRadioById(Application app, Long id) {

        // load looks the radio up by primary key and gives null when no row has that id.
        return getRadioDao(app).load(id);
    }

    //-----------------------------------------------------------------------------------------
    public static QueryBuilder<Radio> searchRadios(Application app, String filter) {

        // The filter goes through normalizeTurkish and is matched against the NameNormalized
        // column, wrapped as "%" + fn + "%" so it matches anywhere in the name.
        String fn = MiscUtils.normalizeTurkish(filter);
        QueryBuilder<Radio> qb = getRadioDao(app).queryBuilder();
        qb.where(RadioDao.Properties.Active.eq(true));
        qb.where(qb.or(RadioDao.Properties.VisibleByGenre.isNull(),
                RadioDao.Properties.VisibleByGenre.eq(true)));
        // The condition is built by hand to use LIKE; the pattern is bound as a parameter rather
        // than spliced into the SQL.
        qb.where(new WhereCondition.PropertyCondition(RadioDao.Properties.NameNormalized, " LIKE ?", "%"+fn+"%"));
        qb.orderDesc(RadioDao.Properties.LastPlayedAt);

        // The builder is returned without running it, so callers decide how to execute or limit
        // it.
        return qb;
    }

    //-----------------------------------------------------------------------------------------
    public static void updateVisibleRadios(Application app)
    {
        Database db = getRadioDao(app).getDatabase();
        // The pieces passed here make up an UPDATE that sets VisibleByGenre to 1 with no WHERE
        // clause, so every radio starts visible before radios of hidden genres are set back to 0
        // below.
        MessageBuilder.appendAndSend(
                new StringBuilder("UPDATE RADIO SET "),
                        RadioDao.Properties.VisibleByGenre.columnName,
                        " = 1", db);


        GenreDao genreDao = ((MainApplication)app).daoSession.genreDao;
        QueryBuilder<GenreEntity> qb = genreDao.queryBuilder();
        // Only genres stored with Visible = false count as hidden; a null counts as visible, as in
        // GenreQueries.getGenres.
        qb.where(GenreDao.Properties.Visible.isNotNull(), GenreDao.Properties.Visible.eq(false));
        qb.orderAsc(GenreDao.Properties.SortOrder);

        List<Long> genreIds = new ArrayList<>();
        List<GenreEntity> tempGenres = qb.list();
        for( GenreEntity ge : tempGenres)
        {
            if( ge != null)
                genreIds.add(ge.entityId);
        }

        // With no hidden genre the second update is skipped and every radio keeps the value from
        // the first statement.
        if( genreIds.size() > 0)
        {
            StringBuilder sb = new StringBuilder();
            // The ids are joined into a comma list, so ids 3, 7 and 12 give "3, 7, 12"; they are
            // numbers, so they are written straight into the SQL.
            for( Long gId : genreIds)
            {
                if( sb.length() > 0)
                    sb.append(", ");
                sb.append(gId);
            }

            String genreIdsStr = sb.toString();

            // This SELECT is never run by itself; it becomes the subquery of the UPDATE built next
            // and picks the radios linked to any hidden genre through I_RADIO_GENRE.
            sb = new StringBuilder("SELECT ");
            sb.append(iRadioGenreDao.Properties.RadioId.columnName)
                    .append(" FROM ").append(iRadioGenreDao.TABLENAME)
                    .append(" WHERE ").append(iRadioGenreDao.Properties.GenreId.columnName)
                    .append(" IN (")
                    .append(genreIdsStr)
                    .append(")");

            // append(sb) reads the SELECT builder before sb is reassigned, so the final text is
            // UPDATE RADIO SET <VisibleByGenre column> = 0 WHERE <Id column> IN (SELECT RADIO_ID
            // FROM I_RADIO_GENRE WHERE GENRE_ID IN (3, 7, 12)).
            sb = new StringBuilder("UPDATE RADIO SET ")
                    .append(RadioDao.Properties.VisibleByGenre.columnName)
                    .append(" = 0")
                    .append(" WHERE ").append(RadioDao.Properties.Id.columnName)
                    .append(" IN (")
                    .append(sb)
                    .append(")");

            db = getRadioDao(app).getDatabase();
            db.execSQL(sb.toString());
        }
        // The updates bypass the session's cached radios, which are read again from the table.
        getRadioDao(app).detachAll();
    }


    /**
     * update writes every column of r, matched by its key, so the radio must already be in the
     * table.
     */
    public static void updateRadio(Application app, Radio r) {
        ((MainApplication) app).daoSession.radioDao.update(r);
    }

    public static void markRadioPlayed(Application app, Radio r) {

        // The play time is stamped in epoch milliseconds and saved at once; getLastPlayedAt and
        // getRecentRadios sort on it.
        r.lastPlayedAt = System.currentTimeMillis();
        ((MainApplication)app).daoSession.radioDao.update(r);
    }
}
