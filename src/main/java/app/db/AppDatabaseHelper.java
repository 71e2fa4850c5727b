/*
 * Passes the caller's database name and a fixed schema version to the shared helper base.
 */
package app.db;

import android.content.Context;

public abstract class AppDatabaseHelper extends app.database.AppDatabaseHelper {

    public AppDatabaseHelper(Context context, String databaseName) {
        // Schema version 18
        super(context, databaseName, 18);
    }
}
