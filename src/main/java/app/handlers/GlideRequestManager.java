/*
 * RequestManager subclass that makes every builder a GlideRequestBuilder and every options object
 * it receives a GlideRequestOptions, so fluent calls on both keep those types.
 */
package app.handlers;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, d3.i treeNode,
                               d3.n_2 lifecycle,
                               Context context) {
        super(glide, treeNode, lifecycle, context);
    }

    @Override
    public RequestBuilder b(Class resourceClass) {
        // Passes this manager and its own q and r fields to each new builder.
        return new GlideRequestBuilder<>(q, this, resourceClass, r);
    }

    @Override
    public void r(g3.h_2 options) {
        // Options of any other type are applied onto a new GlideRequestOptions, so the superclass
        // always receives this subclass.
        if (options instanceof GlideRequestOptions) {
            super.r(options);
        } else {
            super.r(new GlideRequestOptions().withOptions(options));
        }
    }

    @Override
    public GlideRequestBuilder<Bitmap> g() {
        // Typed Bitmap builder with RequestManager.B applied through F_2.
        return (GlideRequestBuilder<Bitmap>) b(Bitmap.class).F_2(RequestManager.B);
    }
}
