/*
 * Maps rows of the RECORD table to Recording objects for greenDAO's AbstractDao. The two
 * bindValues overloads write fifteen fields into 1-based statement parameters for inserts and
 * updates. readEntity reads them back from 0-based cursor columns beginning at an offset, and
 * updateKeyAfterInsert stores the assigned row id in the entity. startTime is the only non-key
 * field of primitive type and is always written. FILE is the other NOT NULL column. attachEntity
 * gives each attached Recording the session the DAO was built with.
 */
package idu.com.radio.radyoturk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.AppDaoSession;
import app.db.Recording;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECORD" (schema 18); each column is read into and bound from its own Recording field.
 */
public class RecordDao extends AbstractDao<Recording, Long> {

    /**
     * Must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "RECORD";

    /**
     * Session reference that attachEntity assigns to every Recording it attaches.
     */
    public final AppDaoSession session;

    /**
     * Ordinals follow column order. Property names differ from column names in several places
     * (title is DESCRIPTION, duration is DURATION_MS, fileSize is FILE_LENGTH, conversionAttempts
     * is MP3_CONVERT_ATTEMPTS, channels is CHANNEL_COUNT), so queries should go through these
     * constants.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Start is the only non-key property with a primitive type, matching its NOT NULL column.
         */
        public final static Property Start = new Property(1, long.class, "startTime", false, "START");
        public final static Property End = new Property(2, Long.class, "endTime", false, "END");
        public final static Property File = new Property(3, String.class, "fileName", false, "FILE");
        public final static Property FileLength = new Property(4, Long.class, "fileSize", false, "FILE_LENGTH");
        public final static Property Description = new Property(5, String.class, "title", false, "DESCRIPTION");
        public final static Property SortOrder = new Property(6, Long.class, "sortOrder", false, "SORT_ORDER");
        public final static Property RadioId = new Property(7, Long.class, "radioId", false, "RADIO_ID");
        public final static Property DurationMs = new Property(8, Long.class, "duration", false, "DURATION_MS");
        public final static Property Favourite = new Property(9, Boolean.class, "favourite", false, "FAVOURITE");
        public final static Property FavouriteSortOrder = new Property(10, Long.class, "favouriteSortOrder", false, "FAVOURITE_SORT_ORDER");
        public final static Property LastPlayedAt = new Property(11, Long.class, "lastPlayed", false, "LAST_PLAYED_AT");
        /**
         * The last three properties are Integer-typed. They are stored in INTEGER columns, bound
         * with bindLong and read with getInt.
         */
        public final static Property Mp3ConvertAttempts = new Property(12, Integer.class, "conversionAttempts", false, "MP3_CONVERT_ATTEMPTS");
        public final static Property SampleRate = new Property(13, Integer.class, "sampleRate", false, "SAMPLE_RATE");
        public final static Property ChannelCount = new Property(14, Integer.class, "channels", false, "CHANNEL_COUNT");
    }

    public RecordDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
        // Kept in a typed field for attachEntity.
        this.session = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing RECORD table is left alone instead of raising an
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"START\" INTEGER NOT NULL ," + // 1: startTime
                "\"END\" INTEGER," + // 2: endTime
                "\"FILE\" TEXT NOT NULL ," + // 3: fileName
                "\"FILE_LENGTH\" INTEGER," + // 4: fileSize
                "\"DESCRIPTION\" TEXT," + // 5: title
                "\"SORT_ORDER\" INTEGER," + // 6: sortOrder
                "\"RADIO_ID\" INTEGER," + // 7: radioId
                "\"DURATION_MS\" INTEGER," + // 8: duration
                "\"FAVOURITE\" INTEGER," + // 9: favourite
                "\"FAVOURITE_SORT_ORDER\" INTEGER," + // 10: favouriteSortOrder
                "\"LAST_PLAYED_AT\" INTEGER," + // 11: lastPlayed
                "\"MP3_CONVERT_ATTEMPTS\" INTEGER," + // 12: conversionAttempts
                "\"SAMPLE_RATE\" INTEGER," + // 13: sampleRate
                "\"CHANNEL_COUNT\" INTEGER);"); // 14: channels
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op instead of an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, Recording entity) {
        // Null fields are skipped below and must reach SQLite as NULL. Clearing first stops a
        // reused statement from binding values left from a previous Recording.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the key and
            // updateKeyAfterInsert copies it back.
            stmt.bindLong(1, id);
        }
        // Always bound because startTime is primitive; an unset value stores 0.
        stmt.bindLong(2, entity.startTime);
        Long endTime = entity.endTime;
        if (endTime != null) {
            stmt.bindLong(3, endTime);
        }
        String fileName = entity.fileName;
        // FILE is NOT NULL, so a null fileName leaves NULL bound and the insert fails its
        // constraint.
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
        Long fileSize = entity.fileSize;
        if (fileSize != null) {
            stmt.bindLong(5, fileSize);
        }
        String title = entity.title;
        if (title != null) {
            stmt.bindString(6, title);
        }
        Long sortOrder = entity.sortOrder;
        if (sortOrder != null) {
            stmt.bindLong(7, sortOrder);
        }
        Long radioId = entity.radioId;
        if (radioId != null) {
            stmt.bindLong(8, radioId);
        }
        Long duration = entity.duration;
        if (duration != null) {
            stmt.bindLong(9, duration);
        }
        Boolean favourite = entity.favourite;
        if (favourite != null) {
            // true binds 1 and false binds 0; a null Boolean is stored as NULL.
            stmt.bindLong(10, favourite ? 1L : 0L);
        }
        Long favouriteSortOrder = entity.favouriteSortOrder;
        if (favouriteSortOrder != null) {
            stmt.bindLong(11, favouriteSortOrder);
        }
        Long lastPlayed = entity.lastPlayed;
        if (lastPlayed != null) {
            stmt.bindLong(12, lastPlayed);
        }
        Integer conversionAttempts = entity.conversionAttempts;
        if (conversionAttempts != null) {
            // Integer values widen to long for binding, and getInt in readEntity restores the same
            // value.
            stmt.bindLong(13, conversionAttempts);
        }
        Integer sampleRate = entity.sampleRate;
        if (sampleRate != null) {
            stmt.bindLong(14, sampleRate);
        }
        Integer channels = entity.channels;
        if (channels != null) {
            // Parameter 15 is the last placeholder. A new column needs the next index in both
            // overloads, readEntity, Properties and createTable.
            stmt.bindLong(15, channels);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Recording entity) {
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.startTime);
        Long endTime = entity.endTime;
        if (endTime != null) {
            stmt.bindLong(3, endTime);
        }
        String fileName = entity.fileName;
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
        Long fileSize = entity.fileSize;
        if (fileSize != null) {
            stmt.bindLong(5, fileSize);
        }
        String title = entity.title;
        if (title != null) {
            stmt.bindString(6, title);
        }
        Long sortOrder = entity.sortOrder;
        if (sortOrder != null) {
            stmt.bindLong(7, sortOrder);
        }
        Long radioId = entity.radioId;
        if (radioId != null) {
            stmt.bindLong(8, radioId);
        }
        Long duration = entity.duration;
        if (duration != null) {
            stmt.bindLong(9, duration);
        }
        Boolean favourite = entity.favourite;
        if (favourite != null) {
            stmt.bindLong(10, favourite ? 1L : 0L);
        }
        Long favouriteSortOrder = entity.favouriteSortOrder;
        if (favouriteSortOrder != null) {
            stmt.bindLong(11, favouriteSortOrder);
        }
        Long lastPlayed = entity.lastPlayed;
        if (lastPlayed != null) {
            stmt.bindLong(12, lastPlayed);
        }
        Integer conversionAttempts = entity.conversionAttempts;
        if (conversionAttempts != null) {
            stmt.bindLong(13, conversionAttempts);
        }
        Integer sampleRate = entity.sampleRate;
        if (sampleRate != null) {
            stmt.bindLong(14, sampleRate);
        }
        Integer channels = entity.channels;
        if (channels != null) {
            stmt.bindLong(15, channels);
        }
    }

    @Override
    protected final void attachEntity(Recording entity) {
        // After the base hook, the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.daoSession = session;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the entity's first column. NULL yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Recording readEntity(Cursor cursor, int offset) {
        // Creates an empty Recording and fills it through the three-argument overload.
        Recording entity = new Recording();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Recording entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // START and FILE (offset+1 and offset+3) are NOT NULL columns and are read without isNull
        // checks.
        entity.startTime = cursor.getLong(offset + 1);
        entity.endTime = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.fileName = cursor.getString(offset + 3);
        entity.fileSize = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.title = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.sortOrder = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity.radioId = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.duration = cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
        // Any nonzero value reads as true and 0 as false; NULL stays null.
        entity.favourite = cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0;
        entity.favouriteSortOrder = cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
        entity.lastPlayed = cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
        // The three Integer fields check for NULL before getInt, so a missing value stays null
        // rather than becoming 0.
        entity.conversionAttempts = cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12);
        entity.sampleRate = cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13);
        entity.channels = cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14);
    }

    @Override
    public Long updateKeyAfterInsert(Recording entity, long rowId) {
        // Copies the row id SQLite assigned into the Recording, so its key is set after an insert
        // made with a null id.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Recording entity) {
        // Returns null for a null entity rather than throwing.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Recording entity) {
        // Needs a non-null entity, since it reads entity.id directly.
        return entity.id != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        // Lets AbstractDao refill existing Recording objects in place through the three-argument
        // readEntity.
        return true;
    }
}
