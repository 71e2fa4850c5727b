/*
 * Maps AlbumImageEntity objects to the ALBUM_IMAGE table through greenDAO, with three columns:
 * KEY, IMAGE_URL and CREATED. The table has no primary-key property, so every key method returns
 * null or false. Because of that, entities are written and read by column position only, and
 * greenDAO cannot look them up or track them by key.
 */
package idu.com.radio.radyoturk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.AlbumImageEntity;
import app.db.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ALBUM_IMAGE".
*/
public class AlbumImageDao extends AbstractDao<AlbumImageEntity, String> {

    public static final String TABLENAME = "ALBUM_IMAGE";

    /**
     * Properties of entity AlbumImageEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * KEY is not flagged as a primary key; its uniqueness comes only from the UNIQUE
         * constraint in createTable.
         */
        public final static Property Key = new Property(0, String.class, "key", false, "KEY");
        public final static Property ImageUrl = new Property(1, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Created = new Property(2, long.class, "created", false, "CREATED");
    }

    public AlbumImageDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because of the UNIQUE constraint on KEY, inserting a second row with an existing key
        // fails at the database.
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM_IMAGE\" (" + //
                "\"KEY\" TEXT NOT NULL UNIQUE ," + // 0: key
                "\"IMAGE_URL\" TEXT NOT NULL ," + // 1: imageUrl
                "\"CREATED\" INTEGER NOT NULL );"); // 2: created
    }

    @Override
    public void bindValues(DatabaseStatement stmt, AlbumImageEntity entity) {
        // All three columns are NOT NULL, so every field is bound and none is skipped.
        stmt.clearBindings();
        stmt.bindString(1, entity.key);
        stmt.bindString(2, entity.imageUrl);
        // The entity's timestamp is stored in the CREATED column and read back from offset + 2.
        stmt.bindLong(3, entity.timestamp);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, AlbumImageEntity entity) {
        // Same binding for the Android SQLiteStatement path; keep it in step with the
        // DatabaseStatement version.
        stmt.clearBindings();
        stmt.bindString(1, entity.key);
        stmt.bindString(2, entity.imageUrl);
        stmt.bindLong(3, entity.timestamp);
    }

    // The table has no primary key column, so no key is read back.
    @Override
    public String readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public AlbumImageEntity readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order: key, image URL, created time.
        AlbumImageEntity entity = new AlbumImageEntity( //
            cursor.getString(offset + 0), // key
            cursor.getString(offset + 1), // imageUrl
            cursor.getLong(offset + 2) // created
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlbumImageEntity entity, int offset) {
        entity.key = cursor.getString(offset + 0);
        entity.imageUrl = cursor.getString(offset + 1);
        entity.timestamp = cursor.getLong(offset + 2);
     }
    
    @Override
    public String updateKeyAfterInsert(AlbumImageEntity entity, long rowId) {
        // There is no key field to receive the row id, so the id from the insert is discarded.
        return null;
    }
    
    @Override
    public String getKey(AlbumImageEntity entity) {
        // Without a key, the entity cannot be identified for key-based loads or deletes.
        return null;
    }

    @Override
    public boolean hasKey(AlbumImageEntity entity) {
        return false;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
