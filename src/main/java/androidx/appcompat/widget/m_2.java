package androidx.appcompat.widget;

import android.content.Context;
import android.util.Log;

/**
 * The app's own error log (filed under this package name by the shrinker, not a library class):
 * writes each entry to the system log.
 */
public final class m_2 {

    public static void k(Context context, Throwable error) {
        Log.e("RadyoTurk", String.valueOf(error.getMessage()), error);
    }

    public static void i(Context context, String message) {
        Log.i("RadyoTurk", message);
    }
}
