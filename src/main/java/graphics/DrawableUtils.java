package graphics;

import android.content.Context;
import android.graphics.drawable.Drawable;

import drawables.DrawableTint;

/**
 * A drawable in a colour already resolved from the theme.
 */
public final class DrawableUtils {

    public static Drawable getTintedDrawable(Context context, int drawableRes, int color) {
        return DrawableTint.getTintedDrawable(context, drawableRes, null, color);
    }
}
