package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;
import idu.com.radio.radyoturk.MainApplication;

/**
 * Sets the loaded bitmap on the target view, then draws a blurred copy into backgroundImage.
 */
public class BlurredBitmapTarget extends ImageViewTarget {
    public final MainActivityBase fragment;
    /**
     * Black at alpha 130 of 255, about 51%, laid over the blurred copy.
     */
    public final int scrimColor = Color.argb(130, 0, 0, 0);

    public BlurredBitmapTarget(MainActivityBase mainActivity, ImageView imageView) {
        super(imageView);
        this.fragment = mainActivity;
    }

    @Override
    public void setResource(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        ((ImageView) this.view).setImageBitmap(bitmap);
        // Blur the artwork into the background image
        if (!MainApplication.lowRamDevice && bitmap != null) {
            Context context = ((ImageView) this.view).getContext();
            // Radius 12, sampled down by 3, under the scrim, computed off the main thread from a
            // copy: Glide may recycle its bitmap, once the view loads another, before the blur runs.
            jp.wasabeef.blurry.Blurry.with(context).radius(12).sampling(3).color(this.scrimColor).async()
                    .from(bitmap.copy(Bitmap.Config.ARGB_8888, false)).into(this.fragment.backgroundImage);
        }
    }
}
