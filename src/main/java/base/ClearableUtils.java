package base;

/**
 * The app's own null-safe release helper.
 */
public final class ClearableUtils {

    public static void clear(Object holder) {
        if (holder instanceof Clearable) {
            ((Clearable) holder).clear();
        }
    }
}
