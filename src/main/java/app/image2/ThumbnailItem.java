package app.image2;

import android.graphics.Bitmap;

import h3.c_2;

public abstract class ThumbnailItem extends c_2<Bitmap> {

    /**
     * Both fields start null; nothing in this class assigns them.
     */
    public String title;
    public Bitmap thumbnail;
}
