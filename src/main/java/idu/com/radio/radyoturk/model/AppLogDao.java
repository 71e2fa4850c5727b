/*
 * Maps AppLogEntity objects to the APP_LOG table through greenDAO: an auto-incremented _id plus
 * three required text columns. bindValues writes the fields to statement parameters 1 to 4, and
 * the readEntity methods read them back from cursor positions offset to offset + 3. The entity's
 * tag, details and message fields are stored in LOG_ID, TYPE and MESSAGE, and the same positions
 * are used in both directions. After an insert, updateKeyAfterInsert stores the new row id in
 * entityId.
 */
package idu.com.radio.radyoturk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.AppDaoSession;
import app.db.AppLogEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "APP_LOG".
*/
public class AppLogDao extends AbstractDao<AppLogEntity, Long> {

    public static final String TABLENAME = "APP_LOG";

    /**
     * Properties of entity AppLogEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give the column positions used for both statement parameters (ordinal + 1) and
         * cursor reads (offset + ordinal); only Id is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LogId = new Property(1, String.class, "logId", false, "LOG_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
    }

    public AppLogDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LOG_ID, TYPE and MESSAGE are all NOT NULL, so each log entry needs all three strings.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOG_ID\" TEXT NOT NULL ," + // 1: logId
                "\"TYPE\" TEXT NOT NULL ," + // 2: type
                "\"MESSAGE\" TEXT NOT NULL );"); // 3: message
    }

    @Override
    public void bindValues(DatabaseStatement stmt, AppLogEntity entity) {
        // Clearing leaves _id NULL when the entity has no id, instead of keeping a value from the
        // previous entity bound to this statement.
        stmt.clearBindings();
 
        Long id = entity.entityId;
        // A null id lets AUTOINCREMENT assign the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // tag fills LOG_ID and details fills TYPE; readEntity reads them back from offsets 1 and 2
        // into the same fields.
        stmt.bindString(2, entity.tag);
        stmt.bindString(3, entity.details);
        stmt.bindString(4, entity.message);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, AppLogEntity entity) {
        // Same binding for the Android SQLiteStatement path; any change must be made in both
        // bindValues methods.
        stmt.clearBindings();
 
        Long id = entity.entityId;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.tag);
        stmt.bindString(3, entity.details);
        stmt.bindString(4, entity.message);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; a NULL _id yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AppLogEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order: id or null, then the three text columns read without null
        // checks because they are NOT NULL.
        AppLogEntity entity = new AppLogEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // logId
            cursor.getString(offset + 2), // type
            cursor.getString(offset + 3) // message
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppLogEntity entity, int offset) {
        // Refreshes an existing entity in place using the same column positions as the constructor
        // path.
        entity.entityId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.tag = cursor.getString(offset + 1);
        entity.details = cursor.getString(offset + 2);
        entity.message = cursor.getString(offset + 3);
     }
    
    @Override
    public Long updateKeyAfterInsert(AppLogEntity entity, long rowId) {
        // For example, an insert returning row id 7 sets entityId to 7, so later updates and
        // deletes can find the row.
        entity.entityId = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(AppLogEntity entity) {
        // Returns null both for a null entity and for an entity not yet inserted.
        if(entity != null) {
            return entity.entityId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppLogEntity entity) {
        // True once an id is present, whether set by the caller or by updateKeyAfterInsert.
        return entity.entityId != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
