package androidx.activity.result;

import base.Clearable;

/**
 * The app's own null-safe release helper (filed under this package name by the shrinker, not a
 * library class).
 */
public final class d_2 {

    public static void a(Object holder) {
        if (holder instanceof Clearable) {
            ((Clearable) holder).clear();
        }
    }
}
