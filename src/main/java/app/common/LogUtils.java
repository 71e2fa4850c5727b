package app.common;

import android.content.Context;
import android.util.Log;

/**
 * The app's own error log: writes each entry to the system log.
 */
public final class LogUtils {

    public static void error(Context context, Throwable error) {
        Log.e("RadyoTurk", String.valueOf(error.getMessage()), error);
    }

    public static void info(Context context, String message) {
        Log.i("RadyoTurk", message);
    }
}
