/*
 * Static helpers with no shared state: collecting the values of a LongSparseArray, drawing
 * drawables into ARGB_8888 bitmaps, formatting epoch milliseconds, loading vector drawables with
 * an optional tint, checking the device maker, and folding Turkish letters to ASCII upper case.
 * toBitmap and toTintedBitmap both end in drawToBitmap, and getDrawable ends in getTintedDrawable.
 */
package app.radio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class MiscUtils
{
    /**
     * Values come out in ascending key order, the order a LongSparseArray keeps; the keys
     * themselves are dropped.
     */
    public static <C> List<C> toList(androidx.collection.LongSparseArray<C> map)
    {
        final List<C> list = new ArrayList<C>(map.size());
        for (int i = 0; i < map.size(); i++) {
            list.add(map.valueAt(i));
        }
        return list;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return toTintedBitmap(drawable, null);
    }

    public static Bitmap toTintedBitmap(Drawable drawable, Integer tint) {
        return drawToBitmap(drawable, tint, null, null);
    }

    public static Bitmap drawToBitmap(Drawable drawable, Integer tint, Integer width, Integer height) {
        // Below API 21 the drawable is wrapped and mutated, so the tint below goes through
        // DrawableCompat on a copy of the shared state.
        if (Build.VERSION.SDK_INT < 21)
            drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable).mutate();
        // A null width or height falls back to the intrinsic size; a drawable with intrinsic size
        // -1, such as a plain color, makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(
            (width != null ? width.intValue() : drawable.getIntrinsicWidth()),
            (height != null ? height.intValue() : drawable.getIntrinsicHeight()),
            Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        if (tint != null)
            androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, tint);
        drawable.draw(canvas);
        return bitmap;
    }

    public static String formatDate(Long l) {
        Calendar instance;
        String str;
        String result = "";
        // Null, zero or negative input gives an empty string; otherwise the default time zone and
        // locale render day.month.two-digit-year hours:minutes.
        if (l != null && l > 0L) {
            instance = Calendar.getInstance();
            instance.setTimeInMillis(l);
            str = new SimpleDateFormat("dd.MM.yy HH:mm").format(instance.getTime());
            result = str;
        }

        return result;
    }

    public static Drawable getDrawable(Context context, Integer num) {
        return getTintedDrawable(context, num, null);
    }

    public static Drawable getTintedDrawable(Context context, Integer num, Integer color) {
        if (context == null)
            return null;
        Drawable drawable = VectorDrawableCompat.create(context.getResources(), num, context.getTheme());
        if (color != null) {
            // mutate() comes first so the SRC_IN filter, which paints every drawn pixel in the
            // color while keeping its alpha, does not spread to other drawables from the same
            // resource.
            drawable.mutate();
            drawable.setColorFilter(color.intValue(), PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    public static boolean isHuawei() {
        String str;
        try {
            // English locale keeps the result stable on a Turkish device, where "huawei" would
            // upper-case to a dotted İ and miss the match; if upper-casing throws, the raw value
            // is searched instead.
            str = Build.MANUFACTURER.toUpperCase(Locale.ENGLISH);
        } catch (Exception e) {
            str = Build.MANUFACTURER;
        }
        return str.contains("HUAWEI");
    }

    public static String normalizeTurkish(String str) {
        if (str == null || str.isEmpty()) {
            return "";
        }
        // Letters are swapped before upper-casing, so "Işık" becomes "Isik" and then "ISIK"; null
        // or empty input returns an empty string.
        return str.replace("\u00c7", "C").replace("\u011e", "G").replace("\u0130", "I").replace("\u015e", "S").replace("\u00e7", "c").replace("\u011f", "g").replace("\u0131", "i").replace("\u00ee", "i").replace("\u015f", "s").toUpperCase(Locale.ENGLISH);
    }
}
