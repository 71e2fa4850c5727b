/*
 * Maps rows of the RADIO table to Radio objects for greenDAO's AbstractDao. Inserts and updates
 * call one of the bindValues overloads, which write twenty fields into 1-based statement
 * parameters. Loads go through readEntity, which reads the same fields from 0-based cursor columns
 * starting at an offset. Booleans are stored as the integers 1 and 0, and a NULL column keeps a
 * boxed field null. When AbstractDao attaches a Radio, attachEntity hands it the session the DAO
 * was built with, and updateKeyAfterInsert copies the assigned row id back after an insert.
 */
package idu.com.radio.radyoturk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.AppDaoSession;
import app.db.Radio;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RADIO" (schema 18); each column is read into and bound from its own Radio field.
 */
public class RadioDao extends AbstractDao<Radio, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "RADIO";

    /**
     * Typed session reference that attachEntity stores on each Radio, so the entity holds the
     * session of the DAO that attached it.
     */
    public final AppDaoSession session;

    /**
     * Ordinals follow column order. Several property names differ from their column names
     * (searchName is NAME_NORMALIZED, streamUrl is URL, logoUrl is IMAGEPATH, flagged is
     * FAVOURITE_SYNCHRONIZED, visible is VISIBLE_BY_GENRE), so queries should use these constants
     * rather than field names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property NameNormalized = new Property(2, String.class, "searchName", false, "NAME_NORMALIZED");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Language = new Property(4, String.class, "language", false, "LANGUAGE");
        public final static Property Url = new Property(5, String.class, "streamUrl", false, "URL");
        public final static Property Imagepath = new Property(6, String.class, "logoUrl", false, "IMAGEPATH");
        public final static Property Imagebackcolor = new Property(7, String.class, "logoColor", false, "IMAGEBACKCOLOR");
        public final static Property LastPlayedAt = new Property(8, Long.class, "lastPlayedAt", false, "LAST_PLAYED_AT");
        /**
         * Not to be confused with Favourites at ordinal 13. This one is a nullable Boolean; that
         * one is a non-null int.
         */
        public final static Property Favourite = new Property(9, Boolean.class, "favorite", false, "FAVOURITE");
        public final static Property Active = new Property(10, Boolean.class, "active", false, "ACTIVE");
        public final static Property SortOrder = new Property(11, Long.class, "sortOrder", false, "SORT_ORDER");
        public final static Property CityPosition = new Property(12, Long.class, "position", false, "CITY_POSITION");
        /**
         * Typed as primitive int, matching the NOT NULL FAVOURITES column; it is always bound and
         * read without a null check.
         */
        public final static Property Favourites = new Property(13, int.class, "favourites", false, "FAVOURITES");
        public final static Property FavouriteSynchronized = new Property(14, Boolean.class, "flagged", false, "FAVOURITE_SYNCHRONIZED");
        public final static Property CityId = new Property(15, Long.class, "cityId", false, "CITY_ID");
        public final static Property CountryId = new Property(16, long.class, "countryId", false, "COUNTRY_ID");
        public final static Property FavouriteSortOrder = new Property(17, Long.class, "favouriteSortOrder", false, "FAVOURITE_SORT_ORDER");
        public final static Property VisibleByGenre = new Property(18, Boolean.class, "visible", false, "VISIBLE_BY_GENRE");
        public final static Property ProvinceId = new Property(19, Long.class, "provinceId", false, "PROVINCE_ID");
    }

    public RadioDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
        // Saved separately from the base class so attachEntity can assign it to entities.
        this.session = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Eight columns are NOT NULL: NAME through IMAGEPATH, FAVOURITES and COUNTRY_ID. Every
        // nullable column maps to a String or boxed field that readEntity sets to null on NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RADIO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"NAME_NORMALIZED\" TEXT NOT NULL ," + // 2: searchName
                "\"DESCRIPTION\" TEXT NOT NULL ," + // 3: description
                "\"LANGUAGE\" TEXT NOT NULL ," + // 4: language
                "\"URL\" TEXT NOT NULL ," + // 5: streamUrl
                "\"IMAGEPATH\" TEXT NOT NULL ," + // 6: logoUrl
                "\"IMAGEBACKCOLOR\" TEXT," + // 7: logoColor
                "\"LAST_PLAYED_AT\" INTEGER," + // 8: lastPlayedAt
                "\"FAVOURITE\" INTEGER," + // 9: favorite
                "\"ACTIVE\" INTEGER," + // 10: active
                "\"SORT_ORDER\" INTEGER," + // 11: sortOrder
                "\"CITY_POSITION\" INTEGER," + // 12: position
                "\"FAVOURITES\" INTEGER NOT NULL ," + // 13: favourites
                "\"FAVOURITE_SYNCHRONIZED\" INTEGER," + // 14: flagged
                "\"CITY_ID\" INTEGER," + // 15: cityId
                "\"COUNTRY_ID\" INTEGER NOT NULL ," + // 16: countryId
                "\"FAVOURITE_SORT_ORDER\" INTEGER," + // 17: favouriteSortOrder
                "\"VISIBLE_BY_GENRE\" INTEGER," + // 18: visible
                "\"PROVINCE_ID\" INTEGER);"); // 19: provinceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op instead of an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RADIO\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, Radio entity) {
        // Fields skipped below for being null must bind as NULL. Clearing first keeps a reused
        // statement from keeping an earlier Radio's values in their place.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the key and
            // updateKeyAfterInsert writes it back into the entity.
            stmt.bindLong(1, id);
        }
        String name = entity.name;
        if (name != null) {
            // Parameters 2 to 7 feed NOT NULL text columns. A null string here leaves NULL bound
            // and the insert fails its constraint, so callers must fill name, searchName,
            // description, language, streamUrl and logoUrl.
            stmt.bindString(2, name);
        }
        String searchName = entity.searchName;
        if (searchName != null) {
            stmt.bindString(3, searchName);
        }
        String description = entity.description;
        if (description != null) {
            stmt.bindString(4, description);
        }
        String language = entity.language;
        if (language != null) {
            stmt.bindString(5, language);
        }
        String streamUrl = entity.streamUrl;
        if (streamUrl != null) {
            stmt.bindString(6, streamUrl);
        }
        String logoUrl = entity.logoUrl;
        if (logoUrl != null) {
            stmt.bindString(7, logoUrl);
        }
        String logoColor = entity.logoColor;
        if (logoColor != null) {
            stmt.bindString(8, logoColor);
        }
        Long lastPlayedAt = entity.lastPlayedAt;
        if (lastPlayedAt != null) {
            stmt.bindLong(9, lastPlayedAt);
        }
        Boolean favorite = entity.favorite;
        if (favorite != null) {
            // true binds 1 and false binds 0. A null Boolean stays NULL, a third state that
            // readEntity restores as null.
            stmt.bindLong(10, favorite ? 1L : 0L);
        }
        Boolean active = entity.active;
        if (active != null) {
            stmt.bindLong(11, active ? 1L : 0L);
        }
        Long sortOrder = entity.sortOrder;
        if (sortOrder != null) {
            stmt.bindLong(12, sortOrder);
        }
        Long position = entity.position;
        if (position != null) {
            stmt.bindLong(13, position);
        }
        // favourites is a primitive int widened to long and bound every time; an unset value
        // stores 0.
        stmt.bindLong(14, entity.favourites);
        Boolean flagged = entity.flagged;
        if (flagged != null) {
            stmt.bindLong(15, flagged ? 1L : 0L);
        }
        Long cityId = entity.cityId;
        if (cityId != null) {
            stmt.bindLong(16, cityId);
        }
        // countryId is primitive too and always bound; parameter 17 matches ordinal 16.
        stmt.bindLong(17, entity.countryId);
        Long favouriteSortOrder = entity.favouriteSortOrder;
        if (favouriteSortOrder != null) {
            stmt.bindLong(18, favouriteSortOrder);
        }
        Boolean visible = entity.visible;
        if (visible != null) {
            stmt.bindLong(19, visible ? 1L : 0L);
        }
        Long provinceId = entity.provinceId;
        if (provinceId != null) {
            // Parameter 20 is the last placeholder. A new column needs the next index here, in the
            // other overload, in readEntity, in Properties and in createTable.
            stmt.bindLong(20, provinceId);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Radio entity) {
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
        String searchName = entity.searchName;
        if (searchName != null) {
            stmt.bindString(3, searchName);
        }
        String description = entity.description;
        if (description != null) {
            stmt.bindString(4, description);
        }
        String language = entity.language;
        if (language != null) {
            stmt.bindString(5, language);
        }
        String streamUrl = entity.streamUrl;
        if (streamUrl != null) {
            stmt.bindString(6, streamUrl);
        }
        String logoUrl = entity.logoUrl;
        if (logoUrl != null) {
            stmt.bindString(7, logoUrl);
        }
        String logoColor = entity.logoColor;
        if (logoColor != null) {
            stmt.bindString(8, logoColor);
        }
        Long lastPlayedAt = entity.lastPlayedAt;
        if (lastPlayedAt != null) {
            stmt.bindLong(9, lastPlayedAt);
        }
        Boolean favorite = entity.favorite;
        if (favorite != null) {
            stmt.bindLong(10, favorite ? 1L : 0L);
        }
        Boolean active = entity.active;
        if (active != null) {
            stmt.bindLong(11, active ? 1L : 0L);
        }
        Long sortOrder = entity.sortOrder;
        if (sortOrder != null) {
            stmt.bindLong(12, sortOrder);
        }
        Long position = entity.position;
        if (position != null) {
            stmt.bindLong(13, position);
        }
        stmt.bindLong(14, entity.favourites);
        Boolean flagged = entity.flagged;
        if (flagged != null) {
            stmt.bindLong(15, flagged ? 1L : 0L);
        }
        Long cityId = entity.cityId;
        if (cityId != null) {
            stmt.bindLong(16, cityId);
        }
        stmt.bindLong(17, entity.countryId);
        Long favouriteSortOrder = entity.favouriteSortOrder;
        if (favouriteSortOrder != null) {
            stmt.bindLong(18, favouriteSortOrder);
        }
        Boolean visible = entity.visible;
        if (visible != null) {
            stmt.bindLong(19, visible ? 1L : 0L);
        }
        Long provinceId = entity.provinceId;
        if (provinceId != null) {
            stmt.bindLong(20, provinceId);
        }
    }

    @Override
    protected final void attachEntity(Radio entity) {
        // The base hook runs first, then the Radio receives the typed session held by this DAO.
        super.attachEntity(entity);
        entity.daoSession = session;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column at offset. A NULL column gives null, never
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Radio readEntity(Cursor cursor, int offset) {
        // Creates an empty Radio and fills it through the three-argument overload, so there is one
        // column mapping.
        Radio entity = new Radio();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Radio entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // Columns offset+1 to offset+6 are NOT NULL, so they are read without isNull checks.
        entity.name = cursor.getString(offset + 1);
        entity.searchName = cursor.getString(offset + 2);
        entity.description = cursor.getString(offset + 3);
        entity.language = cursor.getString(offset + 4);
        entity.streamUrl = cursor.getString(offset + 5);
        entity.logoUrl = cursor.getString(offset + 6);
        entity.logoColor = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.lastPlayedAt = cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
        // Any nonzero stored value reads as true, so 1 and 2 both become true and only 0 becomes
        // false. NULL stays null.
        entity.favorite = cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0;
        entity.active = cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0;
        entity.sortOrder = cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
        entity.position = cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12);
        // Read straight into the primitive field, with no null check, because FAVOURITES is NOT
        // NULL.
        entity.favourites = cursor.getInt(offset + 13);
        entity.flagged = cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0;
        entity.cityId = cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15);
        // COUNTRY_ID is NOT NULL and its field primitive, so no null branch is needed.
        entity.countryId = cursor.getLong(offset + 16);
        entity.favouriteSortOrder = cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17);
        entity.visible = cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0;
        entity.provinceId = cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19);
    }

    @Override
    public Long updateKeyAfterInsert(Radio entity, long rowId) {
        // Writes the row id SQLite chose into the Radio, so an entity inserted with a null id ends
        // up carrying its key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Radio entity) {
        // A null entity yields null instead of throwing.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Radio entity) {
        // Dereferences the entity, so it needs a non-null argument.
        return entity.id != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        // Lets AbstractDao refill existing Radio objects in place through the three-argument
        // readEntity.
        return true;
    }
}
