package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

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
    public void b(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        ((ImageView) this.view).setImageBitmap(bitmap);
        // Blur the artwork into the background image
        if (!MainApplication.lowRamDevice && bitmap != null) {
            Context context = ((ImageView) this.view).getContext();
            int ignored = jc.b_2.a;
            new View(context).setTag("b");
            kc.b_2 options = new kc.b_2();
            options.c = 12;
            options.d = 3;
            options.e = this.scrimColor;
            jc.b_2.a_2 request = new jc.b_2.a_2(context, bitmap, options, true, null);
            AppCompatImageView appCompatImageView = this.fragment.backgroundImage;
            options.a = bitmap.getWidth();
            request.c.b = request.b.getHeight();
            // Either the blur runs on the executor and reports to backgroundImage later, or it is
            // computed here on the calling thread.
            if (request.d) {
                kc.d_2 blurTask = new kc.d_2(appCompatImageView.getContext(), request.b, request.c, new jc.a_2(request, appCompatImageView));
                kc.c_2 runnable = new kc.c_2(blurTask);
                kc.d_2.f.execute(runnable);
                return;
            }
            appCompatImageView.setImageDrawable(new BitmapDrawable(request.a.getResources(), kc.a_2.a(appCompatImageView.getContext(), request.b, request.c)));
        }
    }
}
