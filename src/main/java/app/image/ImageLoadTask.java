/*
 * ImageLoader posts this Runnable to an ImageView that has no height yet, carrying every argument
 * of the deferred load. When it runs, it loads only if the loader has not been cleared, and
 * loadIfAlive then also skips a finishing or destroyed activity. The view's height is not checked
 * again at that point.
 */
package app.image;

import android.app.Activity;
import android.widget.ImageView;

import idu.com.radio.radyoturk.GlideRequests;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * A task that loads an image after the view is measured.
 */
public final class ImageLoadTask implements Runnable {

    public final ImageLoader loader;
    public final GlideRequests requestManager;
    public final DownsampleStrategy scaleType;
    public final Activity activity;
    public final ImageView imageView;
    public final String url;
    public final int backgroundColor;
    public final boolean crossFade;

    public ImageLoadTask(
            final ImageLoader loader,
            final GlideRequests requestManager,
            final DownsampleStrategy scaleType,
            final Activity activity,
            final ImageView imageView,
            final String url,
            final int backgroundColor,
            final boolean crossFade) {
        this.loader = loader;
        this.requestManager = requestManager;
        this.scaleType = scaleType;
        this.activity = activity;
        this.imageView = imageView;
        this.url = url;
        this.backgroundColor = backgroundColor;
        this.crossFade = crossFade;
    }

    @Override
    public final void run() {
        final ImageLoader loader = this.loader;
        final GlideRequests requestManager = this.requestManager;
        final DownsampleStrategy scaleType = this.scaleType;
        final Activity activity = this.activity;
        final ImageView imageView = this.imageView;
        final String url = this.url;
        final int backgroundColor = this.backgroundColor;
        final boolean crossFade = this.crossFade;
        // ImageLoader.clear sets released and also nulls the caches and drawables that the load
        // would use, so a task posted before clear must stop here.
        if (! loader.released) {
            loader.loadIfAlive(requestManager, scaleType, activity, imageView, url, backgroundColor, crossFade);
        }
    }

}
