/*
 * Maps RadioGenre join rows between radios and genres to and from the I_RADIO_GENRE table for
 * greenDAO. The table has no key column: every key method returns null or false, so rows are read
 * and written purely by column position. readEntity and both bindValues methods must follow the
 * column order in Properties, with radioId and genreId as non-null longs and position nullable.
 * RadioQueries.updateVisibleRadios uses TABLENAME and the RadioId and GenreId column names to find
 * radios of hidden genres.
 */
package idu.com.radio.radyoturk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.AppDaoSession;
import app.db.RadioGenre;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.database.DatabaseStatement;

// ----------------------------------------------------------------------
public class iRadioGenreDao extends AbstractDao<RadioGenre, Long> {

    public static final String TABLENAME = "I_RADIO_GENRE";

    public static class Properties {
        /**
         * The first Property argument is the column ordinal used as the cursor offset in
         * readEntity; statement bind indexes are that ordinal plus one.
         */
        public final static Property RadioId = new Property(0, long.class, "radioId", false, "RADIO_ID");
        public final static Property GenreId = new Property(1, long.class, "genreId", false, "GENRE_ID");
        public final static Property Position = new Property(2, Long.class, "position", false, "POSITION");
    }

    public IdentityScope<Long, RadioGenre> identityScope;
    public AppDaoSession session;

    public iRadioGenreDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
        // The session is kept so attachEntity can hand it to each loaded RadioGenre.
        this.session = daoSession;
    }

    @Override
    public Long updateKeyAfterInsert(RadioGenre entity, long newId) {
        // With no key column there is no generated id to copy back after an insert.
        return null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public void attachEntity(RadioGenre entity) {

        entity.daoSession = session;
        // A null session leaves the entity without a DAO reference rather than failing.
        entity.radioGenreDao = session != null ? session.radioGenreDao : null;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, RadioGenre entity) {

        // Clearing first matters because a null position skips slot 3; after clearBindings that
        // slot is bound as SQL NULL instead of keeping the previous row's value.
        stmt.clearBindings();

        stmt.bindLong(1, entity.radioId);
        stmt.bindLong(2, entity.genreId);

        Long position = entity.position;
        if (position != null) {
            stmt.bindLong(3, position);
        }
    }

    @Override
    public void bindValues(DatabaseStatement stmt, RadioGenre entity) {

        // Same binding as the SQLiteStatement version, for greenDAO's Database wrapper; the two
        // must stay in step.
        stmt.clearBindings();

        stmt.bindLong(1, entity.radioId);
        stmt.bindLong(2, entity.genreId);

        Long position = entity.position;
        if (position != null) {
            stmt.bindLong(3, position);
        }

    }

    @Override
    public Long getKey(RadioGenre entity) {
        // No entity has a key, so greenDAO cannot address these rows by id.
        return null;
    }

    //-----------------------------------------------------------------------------------------
    @Override
    public RadioGenre readEntity(Cursor cursor, int offset) {


        // Arguments follow column order; a NULL position stays null instead of becoming the 0 that
        // getLong would give.
        RadioGenre entity = new RadioGenre( //
                cursor.getLong(offset + 0), // radioId
                cursor.getLong(offset + 1), // genreId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // position
        );
        return entity;
    }

    //-----------------------------------------------------------------------------------------
    @Override
    public void readEntity(Cursor cursor, RadioGenre entity, int offset) {

        // Refreshes an existing instance in place using the same column layout as the constructor
        // path.
        entity.radioId = cursor.getLong(offset + 0);
        entity.genreId = cursor.getLong(offset + 1);
        entity.position = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    @Override
    public boolean hasKey(RadioGenre entity) {
        // Tells greenDAO that no entity carries a stored key.
        return false;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
