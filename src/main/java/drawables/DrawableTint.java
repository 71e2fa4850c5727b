package drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.common.ThemeHelper;

/**
 * A drawable in the colour of a theme attribute, or in the fallback colour when no attribute is
 * given; with neither it stays as drawn.
 */
public final class DrawableTint {

    public static Drawable getTintedDrawable(Context context, int drawableRes, @Nullable Integer colorAttr, @Nullable Integer fallbackColor) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        Integer color = colorAttr != null ? Integer.valueOf(ThemeHelper.resolveThemeColor(context, colorAttr)) : fallbackColor;
        if (color == null) {
            return drawable;
        }
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }
}
