package app.radio;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.media.c_2;

import i1.h0_2;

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

/**
 * Holds the numbered schema migrations, plus a column check that lets later steps skip columns
 * that already exist.
 */
public class RadioDatabaseUpgrader extends AppDatabaseHelper {

    public static final int BASE_VERSION = 0;

    /**
     * getVersion() is the schema version a step produces. Sorted with MigrationVersionComparator,
     * steps run in ascending order, so a step may rely on columns added by any lower version.
     */
    public interface Migration {

        Integer getVersion();
        void migrate(Context context, c3.b_2 db);
    }

    public final Context context;

    public RadioDatabaseUpgrader(Context context, String str) {
        super(context, str);
        this.context = context;
    }

    /**
     * The column is added before the index because the index lists FAVOURITE_SORT_ORDER. This step
     * has no existence checks, so it expects a schema that has neither yet.
     */
    public static class RadioFavouriteMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 3;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, c3.b_2 db) {
            MessageBuilder.appendAndSend(c_2.a("ALTER TABLE RADIO ADD COLUMN "),
                    RadioDao.Properties.FavouriteSortOrder.e, " INTEGER", db);
            ((SQLiteDatabase) db.q).execSQL("CREATE INDEX IDX_RADIO_FAVOURITE_ACTIVE_FAVOURITE_SORT_ORDER_SORT_ORDER ON RADIO (\"FAVOURITE\",\"ACTIVE\",\"FAVOURITE_SORT_ORDER\",\"SORT_ORDER\");");
        }
    }

    /**
     * Versions 4, 5, 8 and 10 only create a table through its DAO. No rows are copied or changed.
     */
    public static class RecordResetMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 4;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, c3.b_2 db) {
            RecordDao.createTable(db, true);
        }
    }

    public static class AlbumImageResetMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 5;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, c3.b_2 db) {
            AlbumImageDao.createTable(db, true);
        }
    }

    public static class LocalizedNamesMigration implements Migration {

        @Override
        public Integer getVersion() {
            return 6;
        }

        @Override
        public void migrate(Context context, c3.b_2 db) {
            // In each h0_2.b call, the last argument is the prefix for the column on the next
            // line. If you reorder or remove a line, move its prefix too: NameDE on GENRE passes
            // the COUNTRY prefix onward.
            StringBuilder sql = c_2.a("ALTER TABLE GENRE ADD COLUMN ");
            sql = h0_2.b(sql, GenreDao.Properties.CodeTR.e, " TEXT", db, "ALTER TABLE GENRE ADD COLUMN ");
            sql = h0_2.b(sql, GenreDao.Properties.NameTR.e, " TEXT", db, "ALTER TABLE GENRE ADD COLUMN ");
            sql = h0_2.b(sql, GenreDao.Properties.CodeDE.e, " TEXT", db, "ALTER TABLE GENRE ADD COLUMN ");
            sql = h0_2.b(sql, GenreDao.Properties.NameDE.e, " TEXT", db, "ALTER TABLE COUNTRY ADD COLUMN ");
            sql = h0_2.b(sql, CountryDao.Properties.NameTR.e, " TEXT", db, "ALTER TABLE COUNTRY ADD COLUMN ");
            sql = h0_2.b(sql, CountryDao.Properties.NameDE.e, " TEXT", db, "ALTER TABLE CITY ADD COLUMN ");
            sql = h0_2.b(sql, CityDao.Properties.NameTR.e, " TEXT", db, "ALTER TABLE CITY ADD COLUMN ");
            db.e(sql.append(CityDao.Properties.NameDE.e).append(" TEXT").toString());
            Calendar instance = Calendar.getInstance();
            // The month argument is zero-based. set() keeps the current time of day, so the stored
            // instant is not midnight.
            instance.set(2019, 3, 1);
            // The stored last-sync time is overwritten with this fixed instant, whatever it held
            // before.
            PreferencesManager.getInstance(context.getApplicationContext()).setLastSync(instance.getTimeInMillis());
        }
    }

    public static class RecordRebuildMigration implements Migration {

        @Override
        public Integer getVersion() {
            return 7;
        }

        @Override
        public void migrate(Context context, c3.b_2 db) {
            // Indexes are dropped first because SQLite keeps them on the renamed table under the
            // same names. Otherwise the index names recreated by createTable would collide.
            try {
                ((SQLiteDatabase) db.q).execSQL("DROP INDEX IF EXISTS IDX_RECORD_SORT_ORDER");
                ((SQLiteDatabase) db.q).execSQL("DROP INDEX IF EXISTS IDX_RECORD_RADIO_ID");
                ((SQLiteDatabase) db.q).execSQL("ALTER TABLE RECORD RENAME TO tmpRecord");
                RecordDao.createTable(db, true);
                // Only the listed columns are copied. Any column the new table has beyond these
                // gets its default for every copied row.
                StringBuilder sql = new StringBuilder();
                sql.append("INSERT INTO RECORD (");
                sql.append(RecordDao.Properties.Id.e);
                sql.append(", ");
                sql.append(RecordDao.Properties.Start.e);
                sql.append(", ");
                sql.append(RecordDao.Properties.End.e);
                sql.append(", ");
                sql.append(RecordDao.Properties.File.e);
                sql.append(", ");
                sql.append(RecordDao.Properties.FileLength.e);
                sql.append(", ");
                sql.append(RecordDao.Properties.Description.e);
                sql.append(", ");
                sql.append(RecordDao.Properties.SortOrder.e);
                sql.append(", ");
                sql.append(RecordDao.Properties.RadioId.e);
                sql.append(") SELECT ");
                sql.append(RecordDao.Properties.Id.e);
                sql.append(", ");
                sql.append(RecordDao.Properties.Start.e);
                sql.append(", ");
                sql.append(RecordDao.Properties.End.e);
                sql.append(", ");
                sql.append(RecordDao.Properties.File.e);
                sql.append(", ");
                sql.append(RecordDao.Properties.FileLength.e);
                sql.append(", ");
                sql.append(RecordDao.Properties.Description.e);
                sql.append(", ");
                sql.append(RecordDao.Properties.SortOrder.e);
                sql.append(", ");
                sql.append(RecordDao.Properties.RadioId.e);
                sql.append(" FROM tmpRecord");
                // tmpRecord is dropped only after the copy succeeds.
                db.e(sql.toString());
                ((SQLiteDatabase) db.q).execSQL("DROP TABLE IF EXISTS tmpRecord");
            } catch (Exception ex) {
                // On any failure, every recording row is discarded and RECORD starts empty.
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
        public void migrate(Context context, c3.b_2 db) {
            AppLogDao.createTable(db, true);
        }
    }

    public static class RadioVisibilityMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 9;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, c3.b_2 db) {
            // All ALTERs run before the UPDATEs, which need the new columns. Existing rows are set
            // visible = 1 because added columns start NULL.
            StringBuilder sql = c_2.a("ALTER TABLE RADIO ADD COLUMN ");
            rd.b_2 visibleByGenre = RadioDao.Properties.VisibleByGenre;
            sql = h0_2.b(sql, visibleByGenre.e, " INTEGER", db, "ALTER TABLE GENRE ADD COLUMN ");
            rd.b_2 visible = GenreDao.Properties.Visible;
            sql = h0_2.b(sql, visible.e, " INTEGER", db, "ALTER TABLE GENRE ADD COLUMN ");
            sql = h0_2.b(sql, GenreDao.Properties.SortOrder.e, " INTEGER", db, "UPDATE RADIO SET ");
            sql = h0_2.b(sql, visibleByGenre.e, " = 1", db, "UPDATE GENRE SET ");
            // The next two drops remove indexes replaced by variants that include
            // VISIBLE_BY_GENRE. The CREATEs have no IF NOT EXISTS, so this step must run only
            // once.
            MessageBuilder.appendAndSend(sql, visible.e, " = 1", db);
            ((SQLiteDatabase) db.q).execSQL("DROP INDEX IF EXISTS IDX_RADIO_CITY_ID_ACTIVE_SORT_ORDER");
            ((SQLiteDatabase) db.q).execSQL("DROP INDEX IF EXISTS IDX_RADIO_ACTIVE_SORT_ORDER");
            ((SQLiteDatabase) db.q).execSQL("CREATE INDEX IDX_GENRE_SORT_ORDER ON GENRE (\"SORT_ORDER\" ASC);");
            ((SQLiteDatabase) db.q).execSQL("CREATE INDEX IDX_GENRE_VISIBLE_SORT_ORDER ON GENRE (\"VISIBLE\",\"SORT_ORDER\");");
            ((SQLiteDatabase) db.q).execSQL("CREATE INDEX IDX_RADIO_CITY_ID_ACTIVE_VISIBLE_BY_GENRE_SORT_ORDER ON RADIO (\"CITY_ID\",\"ACTIVE\",\"VISIBLE_BY_GENRE\",\"SORT_ORDER\");");
            ((SQLiteDatabase) db.q).execSQL("CREATE INDEX IDX_RADIO_ACTIVE_VISIBLE_BY_GENRE_SORT_ORDER ON RADIO (\"ACTIVE\",\"VISIBLE_BY_GENRE\",\"SORT_ORDER\");");
            ((SQLiteDatabase) db.q).execSQL("CREATE INDEX IDX_RADIO__id_VISIBLE_BY_GENRE_ACTIVE_SORT_ORDER ON RADIO (\"_id\",\"VISIBLE_BY_GENRE\",\"ACTIVE\",\"SORT_ORDER\");");
        }
    }

    public static class AlarmResetMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 10;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, c3.b_2 db) {
            AlarmDao.createTable(db, true);
        }
    }

    public static class AlarmSnoozeMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 11;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, c3.b_2 db) {
            // The columnExists guard makes the step repeatable when ALARM already has the column.
            try {
                rd.b_2 property = AlarmDao.Properties.SnoozedToTime;
                if (!columnExists(db, "ALARM", property.e)) {
                    db.e("ALTER TABLE ALARM ADD COLUMN " + property.e + " INTEGER");
                }
            } catch (Exception ex) {
                // The fallback drops and recreates ALARM empty, so all stored alarms are lost.
                db.e(new StringBuilder().append("DROP TABLE ").append("IF EXISTS ").append("\"ALARM\"").toString());
                AlarmDao.createTable(db, true);
            }
        }
    }

    /**
     * Versions 12 to 14 share one pattern: add a RECORD column only if it is absent. On any
     * exception they drop and recreate RECORD, discarding all recordings.
     */
    public static class RecordDurationMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 12;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, c3.b_2 db) {
            try {
                rd.b_2 property = RecordDao.Properties.DurationMs;
                if (!columnExists(db, "RECORD", property.e)) {
                    db.e("ALTER TABLE RECORD ADD COLUMN " + property.e + " INTEGER");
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
        public void migrate(Context context, c3.b_2 db) {
            try {
                rd.b_2 property = RecordDao.Properties.Favourite;
                if (!columnExists(db, "RECORD", property.e)) {
                    db.e("ALTER TABLE RECORD ADD COLUMN " + property.e + " INTEGER");
                }
                // Both columns must exist before the index, which names FAVOURITE and
                // FAVOURITE_SORT_ORDER.
                rd.b_2 sortOrderProperty = RecordDao.Properties.FavouriteSortOrder;
                if (!columnExists(db, "RECORD", sortOrderProperty.e)) {
                    db.e("ALTER TABLE RECORD ADD COLUMN " + sortOrderProperty.e + " INTEGER");
                }
                ((SQLiteDatabase) db.q).execSQL("CREATE INDEX IF NOT EXISTS IDX_RECORD_FAVOURITE_FAVOURITE_SORT_ORDER_SORT_ORDER ON RECORD (\"FAVOURITE\",\"FAVOURITE_SORT_ORDER\",\"SORT_ORDER\");");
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
        public void migrate(Context context, c3.b_2 db) {
            try {
                rd.b_2 property = RecordDao.Properties.LastPlayedAt;
                if (!columnExists(db, "RECORD", property.e)) {
                    db.e("ALTER TABLE RECORD ADD COLUMN " + property.e + " INTEGER");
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
        public void migrate(Context context, c3.b_2 db) {
            // Versions 15 to 18 catch nothing, so a failing statement propagates out of migrate().
            rd.b_2 property = CountryDao.Properties.Imagepath;
            if (!columnExists(db, "COUNTRY", property.e)) {
                MessageBuilder.appendAndSend(c_2.a("ALTER TABLE COUNTRY ADD COLUMN "), property.e, " TEXT", db);
            }
        }
    }

    public static class CityNameMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 16;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, c3.b_2 db) {
            rd.b_2 property = CityDao.Properties.NamePL;
            if (!columnExists(db, "CITY", property.e)) {
                MessageBuilder.appendAndSend(c_2.a("ALTER TABLE CITY ADD COLUMN "), property.e, " TEXT", db);
            }
            rd.b_2 countryNameProperty = CountryDao.Properties.NamePL;
            if (!columnExists(db, "COUNTRY", countryNameProperty.e)) {
                MessageBuilder.appendAndSend(c_2.a("ALTER TABLE COUNTRY ADD COLUMN "), countryNameProperty.e, " TEXT", db);
            }
            rd.b_2 genreCodeProperty = GenreDao.Properties.CodePL;
            if (!columnExists(db, "GENRE", genreCodeProperty.e)) {
                MessageBuilder.appendAndSend(c_2.a("ALTER TABLE GENRE ADD COLUMN "), genreCodeProperty.e, " TEXT", db);
            }
            rd.b_2 genreNameProperty = GenreDao.Properties.NamePL;
            if (!columnExists(db, "GENRE", genreNameProperty.e)) {
                MessageBuilder.appendAndSend(c_2.a("ALTER TABLE GENRE ADD COLUMN "), genreNameProperty.e, " TEXT", db);
            }
        }
    }

    public static class RecordMp3Migration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 17;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, c3.b_2 db) {
            rd.b_2 property = RecordDao.Properties.Mp3ConvertAttempts;
            if (!columnExists(db, "RECORD", property.e)) {
                MessageBuilder.appendAndSend(c_2.a("ALTER TABLE RECORD ADD COLUMN "), property.e, " INTEGER", db);
            }
        }
    }

    public static class ProvinceMigration implements Migration {

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public Integer getVersion() {
            return 18;
        }

        @Override // app.radio.RadioDatabaseUpgrader.Migration
        public void migrate(Context context, c3.b_2 db) {
            // The PROVINCE table and the PROVINCE_ID columns come before the indexes that use
            // them.
            ProvinceDao.createTable(db, true);
            rd.b_2 property = CityDao.Properties.ProvinceId;
            if (!columnExists(db, "CITY", property.e)) {
                MessageBuilder.appendAndSend(c_2.a("ALTER TABLE CITY ADD COLUMN "), property.e, " INTEGER", db);
            }
            ((SQLiteDatabase) db.q).execSQL("CREATE INDEX IF NOT EXISTS IDX_CITY_PROVINCE_ID ON \"CITY\" (\"PROVINCE_ID\");");
            // The combined RADIO index below also needs VISIBLE_BY_GENRE, which version 9 adds.
            rd.b_2 radioProvinceProperty = RadioDao.Properties.ProvinceId;
            if (!columnExists(db, "RADIO", radioProvinceProperty.e)) {
                MessageBuilder.appendAndSend(c_2.a("ALTER TABLE RADIO ADD COLUMN "), radioProvinceProperty.e, " INTEGER", db);
            }
            ((SQLiteDatabase) db.q).execSQL("CREATE INDEX IF NOT EXISTS IDX_RADIO_PROVINCE_ID ON \"RADIO\" (\"PROVINCE_ID\");");
            ((SQLiteDatabase) db.q).execSQL("CREATE INDEX IF NOT EXISTS IDX_RADIO_PROVINCE_ID_ACTIVE_VISIBLE_BY_GENRE_SORT_ORDER ON \"RADIO\" (\"PROVINCE_ID\",\"ACTIVE\",\"VISIBLE_BY_GENRE\",\"SORT_ORDER\");");
        }
    }

    /**
     * Matching is case-insensitive, like SQLite identifiers. Returns false for a null cursor or an
     * empty column list.
     */
    public static boolean columnExists(c3.b_2 db, String table, String column) {
        // Selects no rows, only to read the table's column names
        Cursor cursor = db.g("SELECT * FROM " + table + " WHERE 1 = 2", null);
        if (cursor == null || cursor.getColumnCount() <= 0) {
            return false;
        }
        String[] columnNames = cursor.getColumnNames();
        if (columnNames == null || columnNames.length <= 0) {
            return false;
        }
        for (String name : columnNames) {
            if (name != null && name.equalsIgnoreCase(column)) {
                return true;
            }
        }
        return false;
    }
}
