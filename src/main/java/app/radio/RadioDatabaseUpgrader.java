/*
 * Defines schema upgrade steps for a greenDAO SQLite database as Migration objects, each pairing a
 * version number with a migrate method that changes tables, columns, indexes or one stored
 * preference. The upgrader extends AppDatabaseHelper and keeps the Context it was built with,
 * while MigrationVersionComparator can put the steps in ascending version order. Later steps rely
 * on earlier ones: the version 18 index uses VISIBLE_BY_GENRE, which the version 9 step adds.
 * Every step from version 11 on tests columns with columnExists before ALTER TABLE, so a repeated
 * run does not fail on a duplicate column, and several steps fall back to dropping and recreating
 * a table when a change throws.
 */
package app.radio;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import app.db.AppDatabaseHelper;
import app.db.MessageBuilder;

import idu.com.radio.radyoturk.model.AlarmDao;
import idu.com.radio.radyoturk.model.AlbumImageDao;
import idu.com.radio.radyoturk.model.AppLogDao;
import idu.com.radio.radyoturk.model.CityDao;
import idu.com.radio.radyoturk.model.CountryDao;
import idu.com.radio.radyoturk.model.GenreDao;
import idu.com.radio.radyoturk.model.ProvinceDao;
import idu.com.radio.radyoturk.model.RadioDao;
import idu.com.radio.radyoturk.model.RecordDao;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.util.Calendar;

public class RadioDatabaseUpgrader extends AppDatabaseHelper {

    public static final int BASE_VERSION = 0;

    /**
     * One upgrade step: getVersion gives the number the comparator sorts on, and migrate runs the
     * step's SQL through the greenDAO StandardDatabase, with a Context for work outside the
     * database.
     */
    public interface Migration {

        Integer getVersion();
        void migrate(Context context, org.greenrobot.greendao.database.StandardDatabase db);
    }

    public final Context context;

    public RadioDatabaseUpgrader(Context context, String str) {
        super(context, str);
        this.context = context;
    }

    public static class RadioFavouriteMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 3;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, org.greenrobot.greendao.database.StandardDatabase db) {
            // Adds the favourite sort order column to RADIO as INTEGER; rows that already exist
            // hold NULL in it until written.
            MessageBuilder.appendAndSend(new StringBuilder("ALTER TABLE RADIO ADD COLUMN "),
                    RadioDao.Properties.FavouriteSortOrder.columnName, " INTEGER", db);
            // FAVOURITE and ACTIVE lead the index so SQLite can use it for equality filters on
            // both, with the two sort columns after them for ordering.
            db.getSQLiteDatabase().execSQL("CREATE INDEX IDX_RADIO_FAVOURITE_ACTIVE_FAVOURITE_SORT_ORDER_SORT_ORDER ON RADIO (\"FAVOURITE\",\"ACTIVE\",\"FAVOURITE_SORT_ORDER\",\"SORT_ORDER\");");
        }
    }

    public static class RecordResetMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 4;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, org.greenrobot.greendao.database.StandardDatabase db) {
            // With ifNotExists true, greenDAO emits CREATE TABLE IF NOT EXISTS, so an existing
            // RECORD table and its rows stay as they are; only a missing table is created.
            RecordDao.createTable(db, true);
        }
    }

    public static class AlbumImageResetMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 5;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, org.greenrobot.greendao.database.StandardDatabase db) {
            // Same create-only-if-missing behaviour, for the album image table.
            AlbumImageDao.createTable(db, true);
        }
    }

    public static class LocalizedNamesMigration implements Migration {

        @Override
        public Integer getVersion() {
            return 6;
        }

        @Override
        public void migrate(Context context, org.greenrobot.greendao.database.StandardDatabase db) {
            StringBuilder sql = new StringBuilder("ALTER TABLE GENRE ADD COLUMN ");
            // Each appendAndSend call gets the current builder, a column name, its type and the
            // prefix of the statement that follows, so the prefix always names the next column's
            // table: the GENRE NameDE call already passes the COUNTRY prefix.
            sql = MessageBuilder.appendAndSend(sql, GenreDao.Properties.CodeTR.columnName, " TEXT", db, "ALTER TABLE GENRE ADD COLUMN ");
            sql = MessageBuilder.appendAndSend(sql, GenreDao.Properties.NameTR.columnName, " TEXT", db, "ALTER TABLE GENRE ADD COLUMN ");
            sql = MessageBuilder.appendAndSend(sql, GenreDao.Properties.CodeDE.columnName, " TEXT", db, "ALTER TABLE GENRE ADD COLUMN ");
            sql = MessageBuilder.appendAndSend(sql, GenreDao.Properties.NameDE.columnName, " TEXT", db, "ALTER TABLE COUNTRY ADD COLUMN ");
            sql = MessageBuilder.appendAndSend(sql, CountryDao.Properties.NameTR.columnName, " TEXT", db, "ALTER TABLE COUNTRY ADD COLUMN ");
            sql = MessageBuilder.appendAndSend(sql, CountryDao.Properties.NameDE.columnName, " TEXT", db, "ALTER TABLE CITY ADD COLUMN ");
            sql = MessageBuilder.appendAndSend(sql, CityDao.Properties.NameTR.columnName, " TEXT", db, "ALTER TABLE CITY ADD COLUMN ");
            // The chain ends here: CITY NameDE is appended to the builder the last call returned,
            // and the text is run with db.execSQL.
            db.execSQL(sql.append(CityDao.Properties.NameDE.columnName).append(" TEXT").toString());
            Calendar instance = Calendar.getInstance();
            // Only year, month and day change, so the time of day stays at the current clock time;
            // Calendar months count from zero, so 3 is the fourth month.
            instance.set(2019, 3, 1);
            // The fixed past time becomes the stored last sync time, written through the
            // application context rather than the passed one.
            PreferencesManager.getInstance(context.getApplicationContext()).setLastSync(instance.getTimeInMillis());
        }
    }

    public static class RecordRebuildMigration implements Migration {

        @Override
        public Integer getVersion() {
            return 7;
        }

        @Override
        public void migrate(Context context, org.greenrobot.greendao.database.StandardDatabase db) {
            try {
                // These index names are dropped first because SQLite index names are global to the
                // schema and a renamed table keeps its indexes, so indexes left on tmpRecord could
                // stop same-named ones being built on the new RECORD.
                db.getSQLiteDatabase().execSQL("DROP INDEX IF EXISTS IDX_RECORD_SORT_ORDER");
                db.getSQLiteDatabase().execSQL("DROP INDEX IF EXISTS IDX_RECORD_RADIO_ID");
                // The rename keeps the old rows in tmpRecord while createTable builds RECORD from
                // the current DAO schema.
                db.getSQLiteDatabase().execSQL("ALTER TABLE RECORD RENAME TO tmpRecord");
                RecordDao.createTable(db, true);
                // Copies the eight listed columns by name; any other column of the new table
                // starts at its SQL default, and old columns not listed go away with tmpRecord.
                StringBuilder sql = new StringBuilder();
                sql.append("INSERT INTO RECORD (");
                sql.append(RecordDao.Properties.Id.columnName);
                sql.append(", ");
                sql.append(RecordDao.Properties.Start.columnName);
                sql.append(", ");
                sql.append(RecordDao.Properties.End.columnName);
                sql.append(", ");
                sql.append(RecordDao.Properties.File.columnName);
                sql.append(", ");
                sql.append(RecordDao.Properties.FileLength.columnName);
                sql.append(", ");
                sql.append(RecordDao.Properties.Description.columnName);
                sql.append(", ");
                sql.append(RecordDao.Properties.SortOrder.columnName);
                sql.append(", ");
                sql.append(RecordDao.Properties.RadioId.columnName);
                sql.append(") SELECT ");
                sql.append(RecordDao.Properties.Id.columnName);
                sql.append(", ");
                sql.append(RecordDao.Properties.Start.columnName);
                sql.append(", ");
                sql.append(RecordDao.Properties.End.columnName);
                sql.append(", ");
                sql.append(RecordDao.Properties.File.columnName);
                sql.append(", ");
                sql.append(RecordDao.Properties.FileLength.columnName);
                sql.append(", ");
                sql.append(RecordDao.Properties.Description.columnName);
                sql.append(", ");
                sql.append(RecordDao.Properties.SortOrder.columnName);
                sql.append(", ");
                sql.append(RecordDao.Properties.RadioId.columnName);
                sql.append(" FROM tmpRecord");
                db.execSQL(sql.toString());
                db.getSQLiteDatabase().execSQL("DROP TABLE IF EXISTS tmpRecord");
            } catch (Exception ex) {
                // Any failure in the rebuild ends with an empty RECORD table, dropped if present
                // and recreated, so stored records are lost.
                RecordDao.dropTable(db, true);
                RecordDao.createTable(db, true);
            }
        }
    }

    public static class AppLogResetMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 8;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, org.greenrobot.greendao.database.StandardDatabase db) {
            // Same create-only-if-missing behaviour, for the app log table.
            AppLogDao.createTable(db, true);
        }
    }

    public static class RadioVisibilityMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 9;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, org.greenrobot.greendao.database.StandardDatabase db) {
            // Read as pieces, the chain adds VisibleByGenre to RADIO, then Visible and SortOrder
            // to GENRE as INTEGER columns, then builds UPDATE statements for the two flags, each
            // call passing the prefix of the next statement.
            StringBuilder sql = new StringBuilder("ALTER TABLE RADIO ADD COLUMN ");
            org.greenrobot.greendao.Property visibleByGenre = RadioDao.Properties.VisibleByGenre;
            sql = MessageBuilder.appendAndSend(sql, visibleByGenre.columnName, " INTEGER", db, "ALTER TABLE GENRE ADD COLUMN ");
            org.greenrobot.greendao.Property visible = GenreDao.Properties.Visible;
            sql = MessageBuilder.appendAndSend(sql, visible.columnName, " INTEGER", db, "ALTER TABLE GENRE ADD COLUMN ");
            sql = MessageBuilder.appendAndSend(sql, GenreDao.Properties.SortOrder.columnName, " INTEGER", db, "UPDATE RADIO SET ");
            // The UPDATE pieces carry no WHERE clause, so every existing radio and genre row gets
            // 1 instead of the NULL a fresh column holds.
            sql = MessageBuilder.appendAndSend(sql, visibleByGenre.columnName, " = 1", db, "UPDATE GENRE SET ");
            MessageBuilder.appendAndSend(sql, visible.columnName, " = 1", db);
            // The old RADIO indexes are dropped and rebuilt below with VISIBLE_BY_GENRE placed
            // before SORT_ORDER; IF EXISTS lets the drop pass when they are absent.
            db.getSQLiteDatabase().execSQL("DROP INDEX IF EXISTS IDX_RADIO_CITY_ID_ACTIVE_SORT_ORDER");
            db.getSQLiteDatabase().execSQL("DROP INDEX IF EXISTS IDX_RADIO_ACTIVE_SORT_ORDER");
            db.getSQLiteDatabase().execSQL("CREATE INDEX IDX_GENRE_SORT_ORDER ON GENRE (\"SORT_ORDER\" ASC);");
            db.getSQLiteDatabase().execSQL("CREATE INDEX IDX_GENRE_VISIBLE_SORT_ORDER ON GENRE (\"VISIBLE\",\"SORT_ORDER\");");
            db.getSQLiteDatabase().execSQL("CREATE INDEX IDX_RADIO_CITY_ID_ACTIVE_VISIBLE_BY_GENRE_SORT_ORDER ON RADIO (\"CITY_ID\",\"ACTIVE\",\"VISIBLE_BY_GENRE\",\"SORT_ORDER\");");
            db.getSQLiteDatabase().execSQL("CREATE INDEX IDX_RADIO_ACTIVE_VISIBLE_BY_GENRE_SORT_ORDER ON RADIO (\"ACTIVE\",\"VISIBLE_BY_GENRE\",\"SORT_ORDER\");");
            db.getSQLiteDatabase().execSQL("CREATE INDEX IDX_RADIO__id_VISIBLE_BY_GENRE_ACTIVE_SORT_ORDER ON RADIO (\"_id\",\"VISIBLE_BY_GENRE\",\"ACTIVE\",\"SORT_ORDER\");");
        }
    }

    public static class AlarmResetMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 10;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, org.greenrobot.greendao.database.StandardDatabase db) {
            // Same create-only-if-missing behaviour, for ALARM.
            AlarmDao.createTable(db, true);
        }
    }

    public static class AlarmSnoozeMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 11;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, org.greenrobot.greendao.database.StandardDatabase db) {
            try {
                org.greenrobot.greendao.Property property = AlarmDao.Properties.SnoozedToTime;
                // The check comes first because ADD COLUMN on an existing name throws, as it would
                // when an ALARM table created from a DAO schema already has this column.
                if (!columnExists(db, "ALARM", property.columnName)) {
                    db.execSQL("ALTER TABLE ALARM ADD COLUMN " + property.columnName + " INTEGER");
                }
            } catch (Exception ex) {
                // The fallback drops ALARM with raw SQL, losing stored alarms, then recreates it
                // from the DAO schema.
                db.execSQL(new StringBuilder().append("DROP TABLE ").append("IF EXISTS ").append("\"ALARM\"").toString());
                AlarmDao.createTable(db, true);
            }
        }
    }

    public static class RecordDurationMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 12;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, org.greenrobot.greendao.database.StandardDatabase db) {
            try {
                // Same check-then-add pattern for RECORD; a failure drops and recreates RECORD and
                // loses stored records.
                org.greenrobot.greendao.Property property = RecordDao.Properties.DurationMs;
                if (!columnExists(db, "RECORD", property.columnName)) {
                    db.execSQL("ALTER TABLE RECORD ADD COLUMN " + property.columnName + " INTEGER");
                }
            } catch (Exception ex) {
                RecordDao.dropTable(db, true);
                RecordDao.createTable(db, true);
            }
        }
    }

    public static class RecordFavouriteMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 13;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, org.greenrobot.greendao.database.StandardDatabase db) {
            try {
                org.greenrobot.greendao.Property property = RecordDao.Properties.Favourite;
                if (!columnExists(db, "RECORD", property.columnName)) {
                    db.execSQL("ALTER TABLE RECORD ADD COLUMN " + property.columnName + " INTEGER");
                }
                // Each column is checked on its own, so a repeated run after only the first ALTER
                // succeeded adds just the missing one.
                org.greenrobot.greendao.Property sortOrderProperty = RecordDao.Properties.FavouriteSortOrder;
                if (!columnExists(db, "RECORD", sortOrderProperty.columnName)) {
                    db.execSQL("ALTER TABLE RECORD ADD COLUMN " + sortOrderProperty.columnName + " INTEGER");
                }
                // IF NOT EXISTS lets this repeat safely; it needs both columns above, so it runs
                // after them.
                db.getSQLiteDatabase().execSQL("CREATE INDEX IF NOT EXISTS IDX_RECORD_FAVOURITE_FAVOURITE_SORT_ORDER_SORT_ORDER ON RECORD (\"FAVOURITE\",\"FAVOURITE_SORT_ORDER\",\"SORT_ORDER\");");
            } catch (Exception ex) {
                RecordDao.dropTable(db, true);
                RecordDao.createTable(db, true);
            }
        }
    }

    public static class RecordLastPlayedMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 14;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, org.greenrobot.greendao.database.StandardDatabase db) {
            try {
                // Same pattern again, for the last played time column.
                org.greenrobot.greendao.Property property = RecordDao.Properties.LastPlayedAt;
                if (!columnExists(db, "RECORD", property.columnName)) {
                    db.execSQL("ALTER TABLE RECORD ADD COLUMN " + property.columnName + " INTEGER");
                }
            } catch (Exception ex) {
                RecordDao.dropTable(db, true);
                RecordDao.createTable(db, true);
            }
        }
    }

    public static class CountryImageMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 15;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, org.greenrobot.greendao.database.StandardDatabase db) {
            // No try here, so a failure propagates out of migrate, including a missing COUNTRY
            // table, which makes the columnExists query throw.
            org.greenrobot.greendao.Property property = CountryDao.Properties.Imagepath;
            if (!columnExists(db, "COUNTRY", property.columnName)) {
                MessageBuilder.appendAndSend(new StringBuilder("ALTER TABLE COUNTRY ADD COLUMN "), property.columnName, " TEXT", db);
            }
        }
    }

    public static class CityNameMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 16;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, org.greenrobot.greendao.database.StandardDatabase db) {
            // Four independent checks across CITY, COUNTRY and GENRE, each adding a TEXT column
            // only when it is absent.
            org.greenrobot.greendao.Property property = CityDao.Properties.NamePL;
            if (!columnExists(db, "CITY", property.columnName)) {
                MessageBuilder.appendAndSend(new StringBuilder("ALTER TABLE CITY ADD COLUMN "), property.columnName, " TEXT", db);
            }
            org.greenrobot.greendao.Property countryNameProperty = CountryDao.Properties.NamePL;
            if (!columnExists(db, "COUNTRY", countryNameProperty.columnName)) {
                MessageBuilder.appendAndSend(new StringBuilder("ALTER TABLE COUNTRY ADD COLUMN "), countryNameProperty.columnName, " TEXT", db);
            }
            org.greenrobot.greendao.Property genreCodeProperty = GenreDao.Properties.CodePL;
            if (!columnExists(db, "GENRE", genreCodeProperty.columnName)) {
                MessageBuilder.appendAndSend(new StringBuilder("ALTER TABLE GENRE ADD COLUMN "), genreCodeProperty.columnName, " TEXT", db);
            }
            org.greenrobot.greendao.Property genreNameProperty = GenreDao.Properties.NamePL;
            if (!columnExists(db, "GENRE", genreNameProperty.columnName)) {
                MessageBuilder.appendAndSend(new StringBuilder("ALTER TABLE GENRE ADD COLUMN "), genreNameProperty.columnName, " TEXT", db);
            }
        }
    }

    public static class RecordMp3Migration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 17;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, org.greenrobot.greendao.database.StandardDatabase db) {
            // INTEGER column added only when absent; existing rows hold NULL.
            org.greenrobot.greendao.Property property = RecordDao.Properties.Mp3ConvertAttempts;
            if (!columnExists(db, "RECORD", property.columnName)) {
                MessageBuilder.appendAndSend(new StringBuilder("ALTER TABLE RECORD ADD COLUMN "), property.columnName, " INTEGER", db);
            }
        }
    }

    public static class ProvinceMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 18;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, org.greenrobot.greendao.database.StandardDatabase db) {
            // The province table is created only if absent, then CITY and RADIO each get a
            // ProvinceId INTEGER column with its own index.
            ProvinceDao.createTable(db, true);
            org.greenrobot.greendao.Property property = CityDao.Properties.ProvinceId;
            if (!columnExists(db, "CITY", property.columnName)) {
                MessageBuilder.appendAndSend(new StringBuilder("ALTER TABLE CITY ADD COLUMN "), property.columnName, " INTEGER", db);
            }
            db.getSQLiteDatabase().execSQL("CREATE INDEX IF NOT EXISTS IDX_CITY_PROVINCE_ID ON \"CITY\" (\"PROVINCE_ID\");");
            org.greenrobot.greendao.Property radioProvinceProperty = RadioDao.Properties.ProvinceId;
            if (!columnExists(db, "RADIO", radioProvinceProperty.columnName)) {
                MessageBuilder.appendAndSend(new StringBuilder("ALTER TABLE RADIO ADD COLUMN "), radioProvinceProperty.columnName, " INTEGER", db);
            }
            db.getSQLiteDatabase().execSQL("CREATE INDEX IF NOT EXISTS IDX_RADIO_PROVINCE_ID ON \"RADIO\" (\"PROVINCE_ID\");");
            // This index includes VISIBLE_BY_GENRE, which the version 9 step adds to RADIO, so
            // this step has to run after that one.
            db.getSQLiteDatabase().execSQL("CREATE INDEX IF NOT EXISTS IDX_RADIO_PROVINCE_ID_ACTIVE_VISIBLE_BY_GENRE_SORT_ORDER ON \"RADIO\" (\"PROVINCE_ID\",\"ACTIVE\",\"VISIBLE_BY_GENRE\",\"SORT_ORDER\");");
        }
    }

    /**
     * Tells whether table has a column named column, ignoring case: columnExists(db, "record",
     * "favourite") is true once RECORD has FAVOURITE. The table name goes into the SQL unquoted,
     * and a missing table makes rawQuery throw rather than return false.
     */
    public static boolean columnExists(org.greenrobot.greendao.database.StandardDatabase db, String table, String column) {
        // Selects no rows, only to read the table's column names
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " WHERE 1 = 2", null);
        // A null cursor, or one that reports no columns, counts as no match; the cursor is still
        // closed on this path.
        if (cursor == null || cursor.getColumnCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
        // Names are copied out before close, so the loop below works without an open cursor.
        String[] columnNames = cursor.getColumnNames();
        cursor.close();
        if (columnNames == null || columnNames.length <= 0) {
            return false;
        }
        for (String name : columnNames) {
            // SQLite identifiers are case-insensitive, so a column declared as sort_order still
            // matches SORT_ORDER.
            if (name != null && name.equalsIgnoreCase(column)) {
                return true;
            }
        }
        return false;
    }
}
