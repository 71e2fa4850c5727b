/*
 * Maps GenreEntity objects to rows of the GENRE table for greenDAO's AbstractDao. createTable and
 * dropTable manage the table. Both bindValues overloads write the thirteen fields into 1-based
 * slots, and readEntity reads them back from cursor columns offset to offset+12, so the column
 * order must be the same in Properties, createTable, both bind bodies and readEntity. featured is
 * a Boolean kept in an INTEGER column as 1 or 0, and sortOrder is a nullable Integer. After an
 * insert, SQLite's rowid becomes entityId.
 */
package idu.com.radio.radyoturk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.AppDaoSession;
import app.db.GenreEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GENRE" (schema 18); each column is read into and bound from its own GenreEntity field.
 */
public class GenreDao extends AbstractDao<GenreEntity, Long> {

    public static final String TABLENAME = "GENRE";

    public static class Properties {
        /**
         * Each Property ties an ordinal and column to the entity field given in quotes. For
         * example, Code fills nameEnglish and Name fills descriptionEnglish, while Backcolor and
         * Forecolor fill iconUrl and thumbnailUrl.
         */
        public final static Property Id = new Property(0, Long.class, "entityId", true, "_id");
        public final static Property Code = new Property(1, String.class, "nameEnglish", false, "CODE");
        public final static Property Name = new Property(2, String.class, "descriptionEnglish", false, "NAME");
        public final static Property Backcolor = new Property(3, String.class, "iconUrl", false, "BACKCOLOR");
        public final static Property Forecolor = new Property(4, String.class, "thumbnailUrl", false, "FORECOLOR");
        public final static Property CodeTR = new Property(5, String.class, "nameTurkish", false, "CODE_TR");
        public final static Property NameTR = new Property(6, String.class, "descriptionTurkish", false, "NAME_TR");
        public final static Property CodeDE = new Property(7, String.class, "nameGerman", false, "CODE_DE");
        public final static Property NameDE = new Property(8, String.class, "descriptionGerman", false, "NAME_DE");
        /**
         * Visible is a Boolean property over an INTEGER column; bindValues and readEntity convert
         * it to and from 1 and 0.
         */
        public final static Property Visible = new Property(9, Boolean.class, "featured", false, "VISIBLE");
        /**
         * SortOrder is an Integer here, so unlike the city table's sort value it can be NULL.
         */
        public final static Property SortOrder = new Property(10, Integer.class, "sortOrder", false, "SORT_ORDER");
        public final static Property CodePL = new Property(11, String.class, "namePolish", false, "CODE_PL");
        public final static Property NamePL = new Property(12, String.class, "descriptionPolish", false, "NAME_PL");
    }

    public GenreDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing GENRE table is left in place instead of causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GENRE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: entityId
                "\"CODE\" TEXT NOT NULL ," + // 1: nameEnglish
                "\"NAME\" TEXT NOT NULL ," + // 2: descriptionEnglish
                "\"BACKCOLOR\" TEXT," + // 3: iconUrl
                "\"FORECOLOR\" TEXT," + // 4: thumbnailUrl
                "\"CODE_TR\" TEXT," + // 5: nameTurkish
                "\"NAME_TR\" TEXT," + // 6: descriptionTurkish
                "\"CODE_DE\" TEXT," + // 7: nameGerman
                "\"NAME_DE\" TEXT," + // 8: descriptionGerman
                "\"VISIBLE\" INTEGER," + // 9: featured
                "\"SORT_ORDER\" INTEGER," + // 10: sortOrder
                "\"CODE_PL\" TEXT," + // 11: namePolish
                "\"NAME_PL\" TEXT);"); // 12: descriptionPolish
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GENRE\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, GenreEntity entity) {
        // Clearing is needed because a reused statement keeps old bindings, and each null field
        // below skips its bind.
        stmt.clearBindings();
        Long entityId = entity.entityId;
        // When entityId is null, _id stays unbound and SQLite assigns the rowid on insert.
        if (entityId != null) {
            stmt.bindLong(1, entityId);
        }
        String nameEnglish = entity.nameEnglish;
        if (nameEnglish != null) {
            stmt.bindString(2, nameEnglish);
        }
        String descriptionEnglish = entity.descriptionEnglish;
        if (descriptionEnglish != null) {
            stmt.bindString(3, descriptionEnglish);
        }
        String iconUrl = entity.iconUrl;
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
        String thumbnailUrl = entity.thumbnailUrl;
        if (thumbnailUrl != null) {
            stmt.bindString(5, thumbnailUrl);
        }
        String nameTurkish = entity.nameTurkish;
        if (nameTurkish != null) {
            stmt.bindString(6, nameTurkish);
        }
        String descriptionTurkish = entity.descriptionTurkish;
        if (descriptionTurkish != null) {
            stmt.bindString(7, descriptionTurkish);
        }
        String nameGerman = entity.nameGerman;
        if (nameGerman != null) {
            stmt.bindString(8, nameGerman);
        }
        String descriptionGerman = entity.descriptionGerman;
        if (descriptionGerman != null) {
            stmt.bindString(9, descriptionGerman);
        }
        // SQLite has no boolean type, so true binds 1, false binds 0, and null binds nothing and
        // leaves the column NULL.
        Boolean featured = entity.featured;
        if (featured != null) {
            stmt.bindLong(10, featured ? 1L : 0L);
        }
        Integer sortOrder = entity.sortOrder;
        // sortOrder is boxed, so a null skips slot 11 instead of storing a number.
        if (sortOrder != null) {
            stmt.bindLong(11, sortOrder);
        }
        String namePolish = entity.namePolish;
        if (namePolish != null) {
            stmt.bindString(12, namePolish);
        }
        String descriptionPolish = entity.descriptionPolish;
        if (descriptionPolish != null) {
            stmt.bindString(13, descriptionPolish);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, GenreEntity entity) {
        // Same mapping for the platform SQLiteStatement; any change to one bind body has to be
        // repeated in the other.
        stmt.clearBindings();
        Long entityId = entity.entityId;
        if (entityId != null) {
            stmt.bindLong(1, entityId);
        }
        String nameEnglish = entity.nameEnglish;
        if (nameEnglish != null) {
            stmt.bindString(2, nameEnglish);
        }
        String descriptionEnglish = entity.descriptionEnglish;
        if (descriptionEnglish != null) {
            stmt.bindString(3, descriptionEnglish);
        }
        String iconUrl = entity.iconUrl;
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
        String thumbnailUrl = entity.thumbnailUrl;
        if (thumbnailUrl != null) {
            stmt.bindString(5, thumbnailUrl);
        }
        String nameTurkish = entity.nameTurkish;
        if (nameTurkish != null) {
            stmt.bindString(6, nameTurkish);
        }
        String descriptionTurkish = entity.descriptionTurkish;
        if (descriptionTurkish != null) {
            stmt.bindString(7, descriptionTurkish);
        }
        String nameGerman = entity.nameGerman;
        if (nameGerman != null) {
            stmt.bindString(8, nameGerman);
        }
        String descriptionGerman = entity.descriptionGerman;
        if (descriptionGerman != null) {
            stmt.bindString(9, descriptionGerman);
        }
        Boolean featured = entity.featured;
        if (featured != null) {
            stmt.bindLong(10, featured ? 1L : 0L);
        }
        Integer sortOrder = entity.sortOrder;
        if (sortOrder != null) {
            stmt.bindLong(11, sortOrder);
        }
        String namePolish = entity.namePolish;
        if (namePolish != null) {
            stmt.bindString(12, namePolish);
        }
        String descriptionPolish = entity.descriptionPolish;
        if (descriptionPolish != null) {
            stmt.bindString(13, descriptionPolish);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GenreEntity readEntity(Cursor cursor, int offset) {
        GenreEntity entity = new GenreEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GenreEntity entity, int offset) {
        // offset is the first column of this entity in the row; with offset 4, for example,
        // iconUrl is read from column 7.
        entity.entityId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // CODE and NAME are NOT NULL, so both are read without an isNull check.
        entity.nameEnglish = cursor.getString(offset + 1);
        entity.descriptionEnglish = cursor.getString(offset + 2);
        entity.iconUrl = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.thumbnailUrl = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.nameTurkish = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.descriptionTurkish = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.nameGerman = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.descriptionGerman = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        // Any nonzero stored value reads as true, 1 or 2 alike, and a NULL gives null, so featured
        // has three states: true, false and unknown.
        entity.featured = cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0;
        // isNull is checked first because getInt returns a primitive and cannot report a missing
        // value; a NULL stays null.
        entity.sortOrder = cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10);
        entity.namePolish = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.descriptionPolish = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
    }

    @Override
    public Long updateKeyAfterInsert(GenreEntity entity, long rowId) {
        // Stores SQLite's rowid for the new row, for example 12, so the entity can be updated or
        // deleted by key afterwards.
        entity.entityId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(GenreEntity entity) {
        // getKey returns null for a null entity; hasKey expects a non-null one.
        return entity != null ? entity.entityId : null;
    }

    @Override
    public boolean hasKey(GenreEntity entity) {
        return entity.entityId != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
