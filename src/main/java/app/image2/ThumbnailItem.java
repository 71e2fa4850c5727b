/*
 * Glide bitmap target holding a title and a bitmap; subclasses handle onResourceReady, and
 * clearing leaves thumbnail untouched.
 */
package app.image2;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.CustomTarget;

public abstract class ThumbnailItem extends CustomTarget<Bitmap> {

    public String title;
    public Bitmap thumbnail;

    @Override
    public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
    }
}
