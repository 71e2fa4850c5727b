/*
 * Maps CountryEntity objects to rows of the COUNTRY table for greenDAO's AbstractDao. createTable
 * and dropTable create and remove the table. Both bindValues overloads copy the seven fields into
 * statement slots 1 to 7, and readEntity copies cursor columns offset to offset+6 back, so the
 * column order in all of these and in Properties must match. When entityId is null, SQLite assigns
 * the key on insert and updateKeyAfterInsert stores it on the entity.
 */
package idu.com.radio.radyoturk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.AppDaoSession;
import app.db.CountryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COUNTRY" (schema 18); each column is read into and bound from its own CountryEntity field.
 */
public class CountryDao extends AbstractDao<CountryEntity, Long> {

    public static final String TABLENAME = "COUNTRY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "entityId", true, "_id");
        /**
         * Each Property links an ordinal and a column to an entity field; Imagepath, for one,
         * fills the field code.
         */
        public final static Property Code = new Property(1, String.class, "name", false, "CODE");
        public final static Property Name = new Property(2, String.class, "nameEnglish", false, "NAME");
        public final static Property NameTR = new Property(3, String.class, "nameTurkish", false, "NAME_TR");
        public final static Property NameDE = new Property(4, String.class, "nameGerman", false, "NAME_DE");
        public final static Property Imagepath = new Property(5, String.class, "code", false, "IMAGEPATH");
        public final static Property NamePL = new Property(6, String.class, "namePolish", false, "NAME_PL");
    }

    public CountryDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is kept instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: entityId
                "\"CODE\" TEXT NOT NULL ," + // 1: name
                "\"NAME\" TEXT NOT NULL ," + // 2: nameEnglish
                "\"NAME_TR\" TEXT," + // 3: nameTurkish
                "\"NAME_DE\" TEXT," + // 4: nameGerman
                "\"IMAGEPATH\" TEXT," + // 5: code
                "\"NAME_PL\" TEXT);"); // 6: namePolish
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTRY\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, CountryEntity entity) {
        // Statements are reused between entities, so clearing first stops a skipped null slot from
        // keeping the previous entity's value.
        stmt.clearBindings();
        Long entityId = entity.entityId;
        // A null id leaves _id unbound, and SQLite then assigns the rowid itself.
        if (entityId != null) {
            stmt.bindLong(1, entityId);
        }
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
        String nameEnglish = entity.nameEnglish;
        if (nameEnglish != null) {
            stmt.bindString(3, nameEnglish);
        }
        String nameTurkish = entity.nameTurkish;
        if (nameTurkish != null) {
            stmt.bindString(4, nameTurkish);
        }
        String nameGerman = entity.nameGerman;
        if (nameGerman != null) {
            stmt.bindString(5, nameGerman);
        }
        // IMAGEPATH allows NULL, so a null code leaves slot 6 empty. A country with id 5, all
        // names and no code binds slots 1 to 5 and 7 only.
        String code = entity.code;
        if (code != null) {
            stmt.bindString(6, code);
        }
        String namePolish = entity.namePolish;
        if (namePolish != null) {
            stmt.bindString(7, namePolish);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, CountryEntity entity) {
        // Identical mapping for the platform SQLiteStatement; keep both bodies in step.
        stmt.clearBindings();
        Long entityId = entity.entityId;
        if (entityId != null) {
            stmt.bindLong(1, entityId);
        }
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
        String nameEnglish = entity.nameEnglish;
        if (nameEnglish != null) {
            stmt.bindString(3, nameEnglish);
        }
        String nameTurkish = entity.nameTurkish;
        if (nameTurkish != null) {
            stmt.bindString(4, nameTurkish);
        }
        String nameGerman = entity.nameGerman;
        if (nameGerman != null) {
            stmt.bindString(5, nameGerman);
        }
        String code = entity.code;
        if (code != null) {
            stmt.bindString(6, code);
        }
        String namePolish = entity.namePolish;
        if (namePolish != null) {
            stmt.bindString(7, namePolish);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CountryEntity readEntity(Cursor cursor, int offset) {
        CountryEntity entity = new CountryEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CountryEntity entity, int offset) {
        // offset is where this table's columns start in the cursor row; with offset 2, for
        // example, the code field comes from column 7.
        entity.entityId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // CODE and NAME are declared NOT NULL, so no isNull check is made before reading them.
        entity.name = cursor.getString(offset + 1);
        entity.nameEnglish = cursor.getString(offset + 2);
        entity.nameTurkish = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.nameGerman = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.code = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.namePolish = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
    }

    @Override
    public Long updateKeyAfterInsert(CountryEntity entity, long rowId) {
        // Receives SQLite's rowid for the new row and stores it, so a later update or delete can
        // find the row by key.
        entity.entityId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(CountryEntity entity) {
        // getKey returns null for a null entity, while hasKey expects a non-null one.
        return entity != null ? entity.entityId : null;
    }

    @Override
    public boolean hasKey(CountryEntity entity) {
        return entity.entityId != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
