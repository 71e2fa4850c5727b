/*
 * Maps AlarmEntity objects to the ALARM table through greenDAO, with 23 columns and indexes on
 * RADIO_ID and RECORD_ID. createTable defines the schema; the two bindValues methods write entity
 * fields into statement parameters 1 to 23 in column order, and the two readEntity methods read
 * them back from cursor positions offset to offset + 22. Some entity fields are stored under
 * columns with different names, and writing and reading use the same positions, so each field
 * round-trips. After an insert, updateKeyAfterInsert copies the new row id into entityId, and
 * attachEntity gives each loaded entity the shared session and this DAO.
 */
package idu.com.radio.radyoturk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.AlarmEntity;
import app.db.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ALARM".
*/
public class AlarmDao extends AbstractDao<AlarmEntity, Long> {

    /**
     * Table name used in the CREATE TABLE and CREATE INDEX statements below.
     */
    public static final String TABLENAME = "ALARM";

    /**
     * Properties of entity AlarmEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: it matches the statement parameter ordinal + 1 in
         * bindValues and the cursor index offset + ordinal in readEntity. Only Id is flagged as
         * the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        /**
         * Weekday flags and Enabled are stored as INTEGER 0 or 1.
         */
        public final static Property Monday = new Property(4, boolean.class, "monday", false, "MONDAY");
        public final static Property Tuesday = new Property(5, boolean.class, "tuesday", false, "TUESDAY");
        public final static Property Wednesday = new Property(6, boolean.class, "wednesday", false, "WEDNESDAY");
        public final static Property Thursday = new Property(7, boolean.class, "thursday", false, "THURSDAY");
        public final static Property Friday = new Property(8, boolean.class, "friday", false, "FRIDAY");
        public final static Property Saturday = new Property(9, boolean.class, "saturday", false, "SATURDAY");
        public final static Property Sunday = new Property(10, boolean.class, "sunday", false, "SUNDAY");
        public final static Property VolumeLevel = new Property(11, int.class, "volumeLevel", false, "VOLUME_LEVEL");
        /**
         * Boxed Integer and Long properties map to nullable columns; the primitive ones map to NOT
         * NULL columns.
         */
        public final static Property VolumeFadeInDuration = new Property(12, Integer.class, "volumeFadeInDuration", false, "VOLUME_FADE_IN_DURATION");
        public final static Property SnoozeDuration = new Property(13, int.class, "snoozeDuration", false, "SNOOZE_DURATION");
        public final static Property PlaybackDuration = new Property(14, Integer.class, "playbackDuration", false, "PLAYBACK_DURATION");
        public final static Property DismissClickDuration = new Property(15, Integer.class, "dismissClickDuration", false, "DISMISS_CLICK_DURATION");
        public final static Property FallbackSoundName = new Property(16, String.class, "fallbackSoundName", false, "FALLBACK_SOUND_NAME");
        public final static Property FallbackSoundUri = new Property(17, String.class, "fallbackSoundUri", false, "FALLBACK_SOUND_URI");
        public final static Property Enabled = new Property(18, boolean.class, "enabled", false, "ENABLED");
        public final static Property ChangedAt = new Property(19, long.class, "changedAt", false, "CHANGED_AT");
        public final static Property RadioId = new Property(20, long.class, "radioId", false, "RADIO_ID");
        public final static Property RecordId = new Property(21, Long.class, "recordId", false, "RECORD_ID");
        public final static Property SnoozedToTime = new Property(22, Long.class, "snoozedToTime", false, "SNOOZED_TO_TIME");
    }

    /**
     * Kept so attachEntity can hand the session and its alarmDao to every entity this DAO loads.
     */
    public AppDaoSession daoSession;

    public AlarmDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for the table and both indexes, so with ifNotExists true a
        // repeated call leaves an existing schema untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must stay in step with the Properties ordinals and with the indices in
        // bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"TIME\" TEXT NOT NULL ," + // 2: time
                "\"DATE\" TEXT," + // 3: date
                "\"MONDAY\" INTEGER NOT NULL ," + // 4: monday
                "\"TUESDAY\" INTEGER NOT NULL ," + // 5: tuesday
                "\"WEDNESDAY\" INTEGER NOT NULL ," + // 6: wednesday
                "\"THURSDAY\" INTEGER NOT NULL ," + // 7: thursday
                "\"FRIDAY\" INTEGER NOT NULL ," + // 8: friday
                "\"SATURDAY\" INTEGER NOT NULL ," + // 9: saturday
                "\"SUNDAY\" INTEGER NOT NULL ," + // 10: sunday
                "\"VOLUME_LEVEL\" INTEGER NOT NULL ," + // 11: volumeLevel
                "\"VOLUME_FADE_IN_DURATION\" INTEGER," + // 12: volumeFadeInDuration
                "\"SNOOZE_DURATION\" INTEGER NOT NULL ," + // 13: snoozeDuration
                "\"PLAYBACK_DURATION\" INTEGER," + // 14: playbackDuration
                "\"DISMISS_CLICK_DURATION\" INTEGER," + // 15: dismissClickDuration
                "\"FALLBACK_SOUND_NAME\" TEXT NOT NULL ," + // 16: fallbackSoundName
                "\"FALLBACK_SOUND_URI\" TEXT NOT NULL ," + // 17: fallbackSoundUri
                "\"ENABLED\" INTEGER NOT NULL ," + // 18: enabled
                "\"CHANGED_AT\" INTEGER NOT NULL ," + // 19: changedAt
                "\"RADIO_ID\" INTEGER NOT NULL ," + // 20: radioId
                "\"RECORD_ID\" INTEGER," + // 21: recordId
                "\"SNOOZED_TO_TIME\" INTEGER);"); // 22: snoozedToTime
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ALARM_RADIO_ID ON \"ALARM\""
				+ " (\"RADIO_ID\");");
        // Indexes on RADIO_ID and RECORD_ID serve lookups of alarms by radio or by record.
        db.execSQL("CREATE INDEX " + constraint + "IDX_ALARM_RECORD_ID ON \"ALARM\""
				+ " (\"RECORD_ID\");");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, AlarmEntity entity) {
        // Clearing first means a nullable field that is skipped below is bound as NULL instead of
        // keeping a value from the previous entity bound to this statement.
        stmt.clearBindings();
 
        Long id = entity.entityId;
        // A null id leaves _id unbound, so SQLite's AUTOINCREMENT assigns the next row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.label;
        if (title != null) {
            stmt.bindString(2, title);
        }
        // startTime is bound without a null check because TIME is NOT NULL, so every saved entity
        // needs a value here.
        stmt.bindString(3, entity.startTime);
 
        String date = entity.startDate;
        if (date != null) {
            stmt.bindString(4, date);
        }
        // Each weekday flag becomes 1 for true and 0 for false, parameters 5 to 11.
        stmt.bindLong(5, entity.monday ? 1L: 0L);
        stmt.bindLong(6, entity.tuesday ? 1L: 0L);
        stmt.bindLong(7, entity.wednesday ? 1L: 0L);
        stmt.bindLong(8, entity.thursday ? 1L: 0L);
        stmt.bindLong(9, entity.friday ? 1L: 0L);
        stmt.bindLong(10, entity.saturday ? 1L: 0L);
        stmt.bindLong(11, entity.sunday ? 1L: 0L);
        stmt.bindLong(12, entity.volumeLevel);
 
        // snoozeInterval is stored in VOLUME_FADE_IN_DURATION (parameter 13), and readEntity reads
        // it back from offset + 12 into the same field.
        Integer volumeFadeInDuration = entity.snoozeInterval;
        if (volumeFadeInDuration != null) {
            stmt.bindLong(13, volumeFadeInDuration);
        }
        // repeatMode is stored in SNOOZE_DURATION, a NOT NULL column, so it is always bound.
        stmt.bindLong(14, entity.repeatMode);
 
        // snoozeCount goes to PLAYBACK_DURATION and soundProfile to DISMISS_CLICK_DURATION, each
        // left NULL when the field is null.
        Integer playbackDuration = entity.snoozeCount;
        if (playbackDuration != null) {
            stmt.bindLong(15, playbackDuration);
        }
 
        Integer dismissClickDuration = entity.soundProfile;
        if (dismissClickDuration != null) {
            stmt.bindLong(16, dismissClickDuration);
        }
        // ringtoneUri fills parameter 17 (FALLBACK_SOUND_NAME) and ringtoneName parameter 18
        // (FALLBACK_SOUND_URI); readEntity uses the same positions, offsets 16 and 17, so the
        // values come back into the same fields.
        stmt.bindString(17, entity.ringtoneUri);
        stmt.bindString(18, entity.ringtoneName);
        stmt.bindLong(19, entity.enabled ? 1L: 0L);
        // createdAt is stored in CHANGED_AT.
        stmt.bindLong(20, entity.createdAt);
        stmt.bindLong(21, entity.radioId);
 
        Long recordId = entity.recordId;
        if (recordId != null) {
            stmt.bindLong(22, recordId);
        }
 
        // snoozeUntil goes to SNOOZED_TO_TIME and stays NULL when unset.
        Long snoozedToTime = entity.snoozeUntil;
        if (snoozedToTime != null) {
            stmt.bindLong(23, snoozedToTime);
        }
    }

    /**
     * Same binding for the Android SQLiteStatement path; any change to the column mapping must be
     * made in both bindValues methods.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, AlarmEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.entityId;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.label;
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindString(3, entity.startTime);
 
        String date = entity.startDate;
        if (date != null) {
            stmt.bindString(4, date);
        }
        stmt.bindLong(5, entity.monday ? 1L: 0L);
        stmt.bindLong(6, entity.tuesday ? 1L: 0L);
        stmt.bindLong(7, entity.wednesday ? 1L: 0L);
        stmt.bindLong(8, entity.thursday ? 1L: 0L);
        stmt.bindLong(9, entity.friday ? 1L: 0L);
        stmt.bindLong(10, entity.saturday ? 1L: 0L);
        stmt.bindLong(11, entity.sunday ? 1L: 0L);
        stmt.bindLong(12, entity.volumeLevel);
 
        Integer volumeFadeInDuration = entity.snoozeInterval;
        if (volumeFadeInDuration != null) {
            stmt.bindLong(13, volumeFadeInDuration);
        }
        stmt.bindLong(14, entity.repeatMode);
 
        Integer playbackDuration = entity.snoozeCount;
        if (playbackDuration != null) {
            stmt.bindLong(15, playbackDuration);
        }
 
        Integer dismissClickDuration = entity.soundProfile;
        if (dismissClickDuration != null) {
            stmt.bindLong(16, dismissClickDuration);
        }
        stmt.bindString(17, entity.ringtoneUri);
        stmt.bindString(18, entity.ringtoneName);
        stmt.bindLong(19, entity.enabled ? 1L: 0L);
        stmt.bindLong(20, entity.createdAt);
        stmt.bindLong(21, entity.radioId);
 
        Long recordId = entity.recordId;
        if (recordId != null) {
            stmt.bindLong(22, recordId);
        }
 
        Long snoozedToTime = entity.snoozeUntil;
        if (snoozedToTime != null) {
            stmt.bindLong(23, snoozedToTime);
        }
    }

    /**
     * When the DAO has no session, the entity gets a null session and a null myDao.
     */
    @Override
    public void attachEntity(AlarmEntity entity) {
        AppDaoSession session = this.daoSession;
        entity.daoSession = session;
        entity.myDao = session != null ? session.alarmDao : null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row; a NULL _id yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlarmEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, with nullable columns turned into null and flags read as
        // non-zero shorts, so a stored 2 reads as true just as 1 does.
        AlarmEntity entity = new AlarmEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getString(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.getShort(offset + 4) != 0, // monday
            cursor.getShort(offset + 5) != 0, // tuesday
            cursor.getShort(offset + 6) != 0, // wednesday
            cursor.getShort(offset + 7) != 0, // thursday
            cursor.getShort(offset + 8) != 0, // friday
            cursor.getShort(offset + 9) != 0, // saturday
            cursor.getShort(offset + 10) != 0, // sunday
            cursor.getInt(offset + 11), // volumeLevel
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // volumeFadeInDuration
            cursor.getInt(offset + 13), // snoozeDuration
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // playbackDuration
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // dismissClickDuration
            cursor.getString(offset + 16), // fallbackSoundName
            cursor.getString(offset + 17), // fallbackSoundUri
            cursor.getShort(offset + 18) != 0, // enabled
            cursor.getLong(offset + 19), // changedAt
            cursor.getLong(offset + 20), // radioId
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // recordId
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22) // snoozedToTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlarmEntity entity, int offset) {
        // Refreshes an existing entity in place using the same positions as the constructor path;
        // for example, with offset 0 the FALLBACK_SOUND_NAME column at index 16 lands in
        // ringtoneUri.
        entity.entityId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.label = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.startTime = cursor.getString(offset + 2);
        entity.startDate = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.monday = cursor.getShort(offset + 4) != 0;
        entity.tuesday = cursor.getShort(offset + 5) != 0;
        entity.wednesday = cursor.getShort(offset + 6) != 0;
        entity.thursday = cursor.getShort(offset + 7) != 0;
        entity.friday = cursor.getShort(offset + 8) != 0;
        entity.saturday = cursor.getShort(offset + 9) != 0;
        entity.sunday = cursor.getShort(offset + 10) != 0;
        entity.volumeLevel = cursor.getInt(offset + 11);
        entity.snoozeInterval = cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12);
        entity.repeatMode = cursor.getInt(offset + 13);
        entity.snoozeCount = cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14);
        entity.soundProfile = cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15);
        entity.ringtoneUri = cursor.getString(offset + 16);
        entity.ringtoneName = cursor.getString(offset + 17);
        entity.enabled = cursor.getShort(offset + 18) != 0;
        entity.createdAt = cursor.getLong(offset + 19);
        entity.radioId = cursor.getLong(offset + 20);
        entity.recordId = cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21);
        entity.snoozeUntil = cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22);
     }
    
    @Override
    public Long updateKeyAfterInsert(AlarmEntity entity, long rowId) {
        // The row id returned by the insert becomes the entity's key; for example, an insert that
        // returns 42 sets entityId to 42 and returns 42.
        entity.entityId = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(AlarmEntity entity) {
        // Returns null both for a null entity and for an entity that has not been saved yet.
        if(entity != null) {
            return entity.entityId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmEntity entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert after an insert.
        return entity.entityId != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
