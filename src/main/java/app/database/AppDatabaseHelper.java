/*
 * Builds and upgrades the app's SQLite schema. onCreate lays out a fresh database by executing
 * table and index SQL for the city, country, genre and radio tables and the radio-genre link
 * table, and lets generated greenDAO DAOs create the album image, record, app log, alarm and
 * province tables. onUpgrade instead collects the migrations, sorts them with
 * MigrationVersionComparator and runs each one whose version is above the stored version. Both
 * paths wrap the platform database in a greenDAO StandardDatabase, which is the type the DAOs and
 * migrations take.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;

import app.radio.MigrationVersionComparator;
import app.radio.RadioDatabaseUpgrader;

import idu.com.radio.radyoturk.model.AlarmDao;
import idu.com.radio.radyoturk.model.AlbumImageDao;
import idu.com.radio.radyoturk.model.AppLogDao;
import idu.com.radio.radyoturk.model.ProvinceDao;
import idu.com.radio.radyoturk.model.RecordDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The concrete helper must also be a RadioDatabaseUpgrader, because onUpgrade casts this to that
 * type; otherwise the cast throws ClassCastException.
 */
public abstract class AppDatabaseHelper extends SQLiteOpenHelper {

    public AppDatabaseHelper(Context context, String name, int version) {
        // Passing a null cursor factory gives default cursors. SQLiteOpenHelper calls onCreate for
        // a database with no stored version and onUpgrade when the stored version is lower than
        // the given version.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The wrapper adapts the platform database to greenDAO's Database interface, so raw SQL
        // and the DAO createTable calls below work on the same connection.
        StandardDatabase database = new StandardDatabase(db);
        Log.i("greenDAO", "Creating tables for schema version 18");
        database.execSQL("CREATE TABLE \"CITY\" (\"_id\" INTEGER PRIMARY KEY ,\"CODE\" TEXT NOT NULL ,\"NAME\" TEXT NOT NULL ,\"NAME_TR\" TEXT,\"NAME_DE\" TEXT,\"COUNTRY_ID\" INTEGER NOT NULL ,\"NAME_PL\" TEXT,\"PROVINCE_ID\" INTEGER);");
        database.execSQL("CREATE INDEX IDX_CITY_COUNTRY_ID ON \"CITY\" (\"COUNTRY_ID\");");
        database.execSQL("CREATE INDEX IDX_CITY_PROVINCE_ID ON \"CITY\" (\"PROVINCE_ID\");");
        database.execSQL("CREATE TABLE \"COUNTRY\" (\"_id\" INTEGER PRIMARY KEY ,\"CODE\" TEXT NOT NULL ,\"NAME\" TEXT NOT NULL ,\"NAME_TR\" TEXT,\"NAME_DE\" TEXT,\"IMAGEPATH\" TEXT,\"NAME_PL\" TEXT);");
        database.execSQL("CREATE TABLE \"GENRE\" (\"_id\" INTEGER PRIMARY KEY ,\"CODE\" TEXT NOT NULL ,\"NAME\" TEXT NOT NULL ,\"BACKCOLOR\" TEXT,\"FORECOLOR\" TEXT,\"CODE_TR\" TEXT,\"NAME_TR\" TEXT,\"CODE_DE\" TEXT,\"NAME_DE\" TEXT,\"VISIBLE\" INTEGER,\"SORT_ORDER\" INTEGER,\"CODE_PL\" TEXT,\"NAME_PL\" TEXT);");
        database.execSQL("CREATE INDEX IDX_GENRE_SORT_ORDER ON \"GENRE\" (\"SORT_ORDER\" ASC);");
        database.execSQL("CREATE INDEX IDX_GENRE_VISIBLE_SORT_ORDER ON \"GENRE\" (\"VISIBLE\",\"SORT_ORDER\");");
        // The false argument omits IF NOT EXISTS, so the table must not exist yet; onCreate only
        // runs on an empty database, which keeps that true.
        AlbumImageDao.createTable(database, false);
        database.execSQL("CREATE TABLE \"RADIO\" (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT NOT NULL ,\"NAME_NORMALIZED\" TEXT NOT NULL ,\"DESCRIPTION\" TEXT NOT NULL ,\"LANGUAGE\" TEXT NOT NULL ,\"URL\" TEXT NOT NULL ,\"IMAGEPATH\" TEXT NOT NULL ,\"IMAGEBACKCOLOR\" TEXT,\"LAST_PLAYED_AT\" INTEGER,\"FAVOURITE\" INTEGER,\"ACTIVE\" INTEGER,\"SORT_ORDER\" INTEGER,\"CITY_POSITION\" INTEGER,\"FAVOURITES\" INTEGER NOT NULL ,\"FAVOURITE_SYNCHRONIZED\" INTEGER,\"CITY_ID\" INTEGER,\"COUNTRY_ID\" INTEGER NOT NULL ,\"FAVOURITE_SORT_ORDER\" INTEGER,\"VISIBLE_BY_GENRE\" INTEGER,\"PROVINCE_ID\" INTEGER);");
        database.execSQL("CREATE INDEX IDX_RADIO_FAVOURITE ON \"RADIO\" (\"FAVOURITE\");");
        database.execSQL("CREATE INDEX IDX_RADIO_ACTIVE ON \"RADIO\" (\"ACTIVE\");");
        database.execSQL("CREATE INDEX IDX_RADIO_SORT_ORDER ON \"RADIO\" (\"SORT_ORDER\" ASC);");
        database.execSQL("CREATE INDEX IDX_RADIO_CITY_ID ON \"RADIO\" (\"CITY_ID\");");
        database.execSQL("CREATE INDEX IDX_RADIO_COUNTRY_ID ON \"RADIO\" (\"COUNTRY_ID\");");
        database.execSQL("CREATE INDEX IDX_RADIO_FAVOURITE_SORT_ORDER ON \"RADIO\" (\"FAVOURITE_SORT_ORDER\" ASC);");
        // Composite indexes can serve queries that filter or sort on a leftmost prefix of their
        // columns. For example, this index can serve filtering on FAVOURITE and ACTIVE and then
        // ordering by FAVOURITE_SORT_ORDER and SORT_ORDER.
        database.execSQL("CREATE INDEX IDX_RADIO_FAVOURITE_ACTIVE_FAVOURITE_SORT_ORDER_SORT_ORDER ON \"RADIO\" (\"FAVOURITE\",\"ACTIVE\",\"FAVOURITE_SORT_ORDER\",\"SORT_ORDER\");");
        database.execSQL("CREATE INDEX IDX_RADIO_PROVINCE_ID ON \"RADIO\" (\"PROVINCE_ID\");");
        database.execSQL("CREATE INDEX IDX_RADIO_FAVOURITE_ACTIVE_SORT_ORDER ON \"RADIO\" (\"FAVOURITE\",\"ACTIVE\",\"SORT_ORDER\");");

        database.execSQL("CREATE INDEX IDX_RADIO__id_ACTIVE_SORT_ORDER ON \"RADIO\" (\"_id\",\"ACTIVE\",\"SORT_ORDER\");");
        database.execSQL("CREATE INDEX IDX_RADIO_CITY_ID_ACTIVE_VISIBLE_BY_GENRE_SORT_ORDER ON \"RADIO\" (\"CITY_ID\",\"ACTIVE\",\"VISIBLE_BY_GENRE\",\"SORT_ORDER\");");
        database.execSQL("CREATE INDEX IDX_RADIO_ACTIVE_VISIBLE_BY_GENRE_SORT_ORDER ON \"RADIO\" (\"ACTIVE\",\"VISIBLE_BY_GENRE\",\"SORT_ORDER\");");
        database.execSQL("CREATE INDEX IDX_RADIO__id_VISIBLE_BY_GENRE_ACTIVE_SORT_ORDER ON \"RADIO\" (\"_id\",\"VISIBLE_BY_GENRE\",\"ACTIVE\",\"SORT_ORDER\");");
        database.execSQL("CREATE INDEX IDX_RADIO_PROVINCE_ID_ACTIVE_VISIBLE_BY_GENRE_SORT_ORDER ON \"RADIO\" (\"PROVINCE_ID\",\"ACTIVE\",\"VISIBLE_BY_GENRE\",\"SORT_ORDER\");");
        // The link table has no primary key or unique constraint, so a duplicate radio-genre pair
        // is stored as a second row. Each side is indexed separately so lookups work from either
        // the radio or the genre.
        database.execSQL("CREATE TABLE \"I_RADIO_GENRE\" (\"RADIO_ID\" INTEGER NOT NULL ,\"GENRE_ID\" INTEGER NOT NULL ,\"POSITION\" INTEGER);");
        database.execSQL("CREATE INDEX IDX_I_RADIO_GENRE_RADIO_ID ON \"I_RADIO_GENRE\" (\"RADIO_ID\");");
        database.execSQL("CREATE INDEX IDX_I_RADIO_GENRE_GENRE_ID ON \"I_RADIO_GENRE\" (\"GENRE_ID\");");

        // The remaining tables come from the generated DAO definitions, again without IF NOT
        // EXISTS.
        RecordDao.createTable(database, false);
        AppLogDao.createTable(database, false);
        AlarmDao.createTable(database, false);
        ProvinceDao.createTable(database, false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StandardDatabase database = new StandardDatabase(db);
        RadioDatabaseUpgrader upgrader = (RadioDatabaseUpgrader) this;
        // The order in which migrations are added does not matter, because the list is sorted
        // before any migration runs.
        List<RadioDatabaseUpgrader.Migration> migrations = new ArrayList<>();
        migrations.add(new RadioDatabaseUpgrader.RadioFavouriteMigration());
        migrations.add(new RadioDatabaseUpgrader.RecordResetMigration());
        migrations.add(new RadioDatabaseUpgrader.AlbumImageResetMigration());
        migrations.add(new RadioDatabaseUpgrader.LocalizedNamesMigration());
        migrations.add(new RadioDatabaseUpgrader.RecordRebuildMigration());
        migrations.add(new RadioDatabaseUpgrader.AppLogResetMigration());
        migrations.add(new RadioDatabaseUpgrader.RadioVisibilityMigration());
        migrations.add(new RadioDatabaseUpgrader.AlarmResetMigration());
        migrations.add(new RadioDatabaseUpgrader.AlarmSnoozeMigration());
        migrations.add(new RadioDatabaseUpgrader.RecordDurationMigration());
        migrations.add(new RadioDatabaseUpgrader.RecordFavouriteMigration());
        migrations.add(new RadioDatabaseUpgrader.RecordLastPlayedMigration());
        migrations.add(new RadioDatabaseUpgrader.CountryImageMigration());
        migrations.add(new RadioDatabaseUpgrader.CityNameMigration());
        migrations.add(new RadioDatabaseUpgrader.RecordMp3Migration());
        migrations.add(new RadioDatabaseUpgrader.ProvinceMigration());

        // Sorting makes migrations run in the comparator's order rather than insertion order, so a
        // later schema step cannot run before an earlier one it builds on.
        Collections.sort(migrations, MigrationVersionComparator.INSTANCE);
        for (RadioDatabaseUpgrader.Migration migration : migrations) {
            // Only oldVersion is tested; newVersion is never consulted. A migration whose
            // getVersion() is 16 runs when upgrading from 15 but is skipped when upgrading from 16
            // or higher.
            if (oldVersion < migration.getVersion()) {
                // Each migration gets the upgrader's context along with the wrapped database, so
                // it can use both Android resources and SQL.
                migration.migrate(upgrader.context, database);
            }
        }
    }

    /**
     * Nothing runs on each open, and no connection settings are applied here.
     */
    @Override
    public void onOpen(SQLiteDatabase db) { }
}
