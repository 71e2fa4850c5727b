/*
 * A Robolectric test fakes an old database: it opens one at the current schema, drops PROVINCE and
 * lowers the stored version. Reopening it then has to bring the database back to 18 and recreate
 * the table.
 */
package app.radio;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A database of schema 17 (no PROVINCE table yet) is brought to schema 18 when the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RadioDatabaseUpgraderTest {

    private static int tables(SQLiteDatabase db, String name) {
        // sqlite_master lists each table once, so the count is 0 when the table is missing and 1
        // when it exists.
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void schema17GetsTheProvinceTable() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = new RadioDatabaseUpgrader(app, "Old.db").getWritableDatabase();
        old.execSQL("DROP TABLE PROVINCE");
        // setVersion writes SQLite's user_version, the number an open helper compares with its own
        // to decide whether to upgrade.
        old.setVersion(17);
        // The database is closed so that the second helper opens it afresh and checks its version.
        old.close();

        SQLiteDatabase upgraded = new RadioDatabaseUpgrader(app, "Old.db").getWritableDatabase();

        assertEquals(18, upgraded.getVersion());
        assertEquals(1, tables(upgraded, "PROVINCE"));
    }
}
