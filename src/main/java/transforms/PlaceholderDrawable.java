/*
 * A Glide BitmapTransformation that fills a pooled bitmap with the colour and draws the source
 * over it. The disk cache key, equals and hashCode all include the colour, so the same logo
 * transformed with two colours is cached twice.
 */
package transforms;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Puts a station logo on its background colour, so transparent parts show the station's colour.
 */
public final class PlaceholderDrawable extends BitmapTransformation {

    public final int color;

    public PlaceholderDrawable(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The size comes from the source rather than outWidth and outHeight, so the result keeps
        // the logo's own dimensions.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        // A null paint draws the logo at full opacity; only its transparent pixels let the colour
        // beneath show through.
        canvas.drawBitmap(toTransform, 0f, 0f, null);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The colour is part of the key; without it, a cached logo could come back on another
        // station's colour.
        messageDigest.update(("transforms.PlaceholderDrawable" + color).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PlaceholderDrawable && ((PlaceholderDrawable) other).color == color;
    }

    @Override
    public int hashCode() {
        return 31 * PlaceholderDrawable.class.hashCode() + color;
    }
}
