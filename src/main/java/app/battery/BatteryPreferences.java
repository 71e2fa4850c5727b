/*
 * Stores whether the battery warning is shown, as a boolean in the private "BATTERY_PREFERENCES"
 * file; it defaults to true when unset.
 */
package app.battery;

import android.content.Context;

import settings.BaseSettings;

public class BatteryPreferences extends BaseSettings {

    public static Boolean getDisplayWarning(Context context) {
        return context.getSharedPreferences("BATTERY_PREFERENCES", 0).getBoolean("DISPLAY_WARNING", true);
    }

    public static void setDisplayWarning(Context context, Boolean displayWarning) {
        context.getSharedPreferences("BATTERY_PREFERENCES", 0).edit().putBoolean("DISPLAY_WARNING", displayWarning).apply();
    }
}
