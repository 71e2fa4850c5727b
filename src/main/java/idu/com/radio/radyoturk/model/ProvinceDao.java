/*
 * Maps rows of the PROVINCE table to City objects for greenDAO's AbstractDao. createTable and
 * dropTable manage the table. The two bindValues overloads copy a City's fields into 1-based
 * statement parameters for inserts and updates, and readEntity copies a cursor row back, starting
 * at a column offset. After an insert, updateKeyAfterInsert writes the SQLite row id into the
 * City, and getKey and hasKey then report it.
 */
package idu.com.radio.radyoturk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.AppDaoSession;
import app.db.City;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROVINCE" (schema 18); each column is read into and bound from its own City field.
 */
public class ProvinceDao extends AbstractDao<City, Long> {

    /**
     * Must stay equal to the quoted name used in createTable and dropTable, or the DAO and its
     * table fall out of step.
     */
    public static final String TABLENAME = "PROVINCE";

    /**
     * Column descriptors for building queries. Each ordinal equals the column's position in
     * createTable and its cursor offset in readEntity, and is one less than its bind index: NameTR
     * is ordinal 3, cursor column offset+3 and parameter 4.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property NameTR = new Property(3, String.class, "nameTurkish", false, "NAME_TR");
        public final static Property NameDE = new Property(4, String.class, "nameGerman", false, "NAME_DE");
        public final static Property NamePL = new Property(5, String.class, "namePolish", false, "NAME_PL");
        /**
         * countryId is a primitive long, so it is never null and is always bound.
         */
        public final static Property CountryId = new Property(6, long.class, "countryId", false, "COUNTRY_ID");
    }

    public ProvinceDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op. With false, SQLite raises
        // an error on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROVINCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" TEXT NOT NULL ," + // 1: code
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"NAME_TR\" TEXT," + // 3: nameTurkish
                "\"NAME_DE\" TEXT," + // 4: nameGerman
                "\"NAME_PL\" TEXT," + // 5: namePolish
                "\"COUNTRY_ID\" INTEGER NOT NULL);"); // 6: countryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op instead of an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROVINCE\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, City entity) {
        // Parameters skipped below for null fields must read as NULL. Clearing first keeps a
        // reused statement from carrying the previous entity's values into them.
        stmt.clearBindings();
        Long id = entity.id;
        // A null id leaves parameter 1 as NULL, so SQLite picks the INTEGER PRIMARY KEY itself and
        // updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String code = entity.code;
        // CODE and NAME are NOT NULL columns. Leaving them unbound on a null field makes the
        // insert fail with a constraint error, so callers must set both.
        if (code != null) {
            stmt.bindString(2, code);
        }
        String name = entity.name;
        if (name != null) {
            stmt.bindString(3, name);
        }
        String nameTurkish = entity.nameTurkish;
        if (nameTurkish != null) {
            stmt.bindString(4, nameTurkish);
        }
        String nameGerman = entity.nameGerman;
        if (nameGerman != null) {
            stmt.bindString(5, nameGerman);
        }
        String namePolish = entity.namePolish;
        if (namePolish != null) {
            stmt.bindString(6, namePolish);
        }
        // Bound unconditionally because the field is primitive; an unset countryId stores 0.
        stmt.bindLong(7, entity.countryId);
    }

    /**
     * Same mapping for a plain Android statement. Both overloads must change together, or the two
     * insert paths write different rows.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, City entity) {
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String code = entity.code;
        if (code != null) {
            stmt.bindString(2, code);
        }
        String name = entity.name;
        if (name != null) {
            stmt.bindString(3, name);
        }
        String nameTurkish = entity.nameTurkish;
        if (nameTurkish != null) {
            stmt.bindString(4, nameTurkish);
        }
        String nameGerman = entity.nameGerman;
        if (nameGerman != null) {
            stmt.bindString(5, nameGerman);
        }
        String namePolish = entity.namePolish;
        if (namePolish != null) {
            stmt.bindString(6, namePolish);
        }
        stmt.bindLong(7, entity.countryId);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor, so with offset 0 the key is
        // column 0. A NULL key yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public City readEntity(Cursor cursor, int offset) {
        // Fills a fresh City through the three-argument overload, so both entry points share one
        // column mapping.
        City entity = new City();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // code and name skip the isNull check because their columns are NOT NULL.
        entity.code = cursor.getString(offset + 1);
        entity.name = cursor.getString(offset + 2);
        entity.nameTurkish = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.nameGerman = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.namePolish = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.countryId = cursor.getLong(offset + 6);
    }

    @Override
    public Long updateKeyAfterInsert(City entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so a City inserted with a null id
        // afterwards carries its key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(City entity) {
        // Returns null for a null entity; hasKey below dereferences its argument and so needs a
        // non-null entity.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(City entity) {
        return entity.id != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        // Tells AbstractDao that existing City objects may be refilled in place through the
        // three-argument readEntity.
        return true;
    }
}
