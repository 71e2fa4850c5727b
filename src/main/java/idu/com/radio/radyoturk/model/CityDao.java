/*
 * Maps CityEntity objects to rows of the CITY table for greenDAO's AbstractDao. createTable and
 * dropTable manage the table itself. The two bindValues overloads write an entity into a
 * statement's 1-based slots, and readEntity reads the same columns back from 0-based cursor
 * positions shifted by offset. The column order in createTable, Properties, both bindValues bodies
 * and readEntity must stay the same, because each step works by position rather than by name.
 * After an insert, the new row id is written back into entityId.
 */
package idu.com.radio.radyoturk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.AppDaoSession;
import app.db.CityEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY" (schema 18); each column is read into and bound from its own CityEntity field.
 */
public class CityDao extends AbstractDao<CityEntity, Long> {

    public static final String TABLENAME = "CITY";

    public static class Properties {
        /**
         * Each Property gives an ordinal, a Java type, the entity field it fills, a primary-key
         * flag and a column name. The field can differ from the constant's name; for example,
         * CountryId fills sortOrder.
         */
        public final static Property Id = new Property(0, Long.class, "entityId", true, "_id");
        public final static Property Code = new Property(1, String.class, "name", false, "CODE");
        public final static Property Name = new Property(2, String.class, "nameEnglish", false, "NAME");
        public final static Property NameTR = new Property(3, String.class, "nameTurkish", false, "NAME_TR");
        public final static Property NameDE = new Property(4, String.class, "nameGerman", false, "NAME_DE");
        public final static Property CountryId = new Property(5, long.class, "sortOrder", false, "COUNTRY_ID");
        public final static Property NamePL = new Property(6, String.class, "namePolish", false, "NAME_PL");
        public final static Property ProvinceId = new Property(7, Long.class, "countryId", false, "PROVINCE_ID");
    }

    public CityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, CREATE leaves an existing table alone instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: entityId
                "\"CODE\" TEXT NOT NULL ," + // 1: name
                "\"NAME\" TEXT NOT NULL ," + // 2: nameEnglish
                "\"NAME_TR\" TEXT," + // 3: nameTurkish
                "\"NAME_DE\" TEXT," + // 4: nameGerman
                "\"COUNTRY_ID\" INTEGER NOT NULL ," + // 5: sortOrder
                "\"NAME_PL\" TEXT," + // 6: namePolish
                "\"PROVINCE_ID\" INTEGER);"); // 7: countryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, CityEntity entity) {
        // Clearing comes first because statements are reused. A null field skips its bind, and
        // without the clear that slot would keep the previous entity's value.
        stmt.clearBindings();
        Long entityId = entity.entityId;
        // A null entityId leaves _id unbound, so SQLite assigns the rowid on insert, because an
        // INTEGER PRIMARY KEY column is the rowid.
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
        // sortOrder is a primitive, so it is always bound, which satisfies the NOT NULL on
        // COUNTRY_ID.
        stmt.bindLong(6, entity.sortOrder);
        String namePolish = entity.namePolish;
        if (namePolish != null) {
            stmt.bindString(7, namePolish);
        }
        Long countryId = entity.countryId;
        if (countryId != null) {
            stmt.bindLong(8, countryId);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, CityEntity entity) {
        // Same bindings for the platform SQLiteStatement; a change to one body has to be made to
        // both.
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
        stmt.bindLong(6, entity.sortOrder);
        String namePolish = entity.namePolish;
        if (namePolish != null) {
            stmt.bindString(7, namePolish);
        }
        Long countryId = entity.countryId;
        if (countryId != null) {
            stmt.bindLong(8, countryId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CityEntity readEntity(Cursor cursor, int offset) {
        CityEntity entity = new CityEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CityEntity entity, int offset) {
        // offset is where this entity's columns start in the row, 0 for a plain query. With offset
        // 3, for example, nameEnglish comes from cursor column 5.
        entity.entityId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // CODE and NAME are NOT NULL columns, so they are read without an isNull check.
        entity.name = cursor.getString(offset + 1);
        entity.nameEnglish = cursor.getString(offset + 2);
        entity.nameTurkish = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.nameGerman = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.sortOrder = cursor.getLong(offset + 5);
        entity.namePolish = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.countryId = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }

    @Override
    public Long updateKeyAfterInsert(CityEntity entity, long rowId) {
        // Called after an insert with SQLite's new rowid, for example 42, which becomes entityId
        // so the object can later be updated or deleted by key.
        entity.entityId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(CityEntity entity) {
        // getKey accepts a null entity and returns null; hasKey expects a non-null one.
        return entity != null ? entity.entityId : null;
    }

    @Override
    public boolean hasKey(CityEntity entity) {
        return entity.entityId != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
