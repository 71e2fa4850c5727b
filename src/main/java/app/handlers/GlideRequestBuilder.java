/*
 * Subclass of Glide's RequestBuilder whose overrides forward to the superclass and cast the result
 * back to GlideRequestBuilder, so a fluent chain keeps this type. GlideRequestManager.b creates
 * one for each resource class. withCacheStrategy, withDownsampling and withSize are typed entry
 * points to f, g and r. Two overrides do not forward: l sets the inherited J flag itself and
 * returns this, and d_4 returns a clone.
 */
package app.handlers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder {

    public GlideRequestBuilder(Glide glide,
                               RequestManager requestManager,
                               Class transcodeClass,
                               Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public RequestBuilder M(Object o) {
        // Routes through N instead of super.M. The cast throws ClassCastException if N returns any
        // other type.
        return (GlideRequestBuilder) N(o);
    }

    @Override
    public RequestBuilder C(g3.g_2 requestListener) {
        // Each cast like this one throws ClassCastException if the superclass returns an object
        // that is not a GlideRequestBuilder.
        return (GlideRequestBuilder) super.C(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The covariant return lets clones chain as GlideRequestBuilder without a cast at the call
        // site.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public RequestBuilder F_2(g3.a_2 requestOptions) {
        return (GlideRequestBuilder) super.F_2(requestOptions);
    }

    @Override
    public g3.a_2 b(g3.a_2 requestOptions) {
        // Forwards to super.F_2 rather than super.b, so b and F_2 give the same result for the
        // same options.
        return (GlideRequestBuilder) super.F_2(requestOptions);
    }

    public GlideRequestBuilder<TranscodeType> withCacheStrategy(q2.k_2 diskCacheStrategy) {
        // Same call as the f override below, declared with this builder's generic type so callers
        // need no cast.
        return (GlideRequestBuilder<TranscodeType>) super.f(diskCacheStrategy);
    }

    public GlideRequestBuilder<TranscodeType> withDownsampling(x2.k_2 downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.g(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h(Drawable errorPlaceholder) {
        return (GlideRequestBuilder<TranscodeType>) super.h(errorPlaceholder);
    }

    @Override
    public g3.a_2 B(boolean b) {
        return (GlideRequestBuilder) super.B(b);
    }

    @Override
    public g3.a_2 e(Class decodeClass) {
        return (GlideRequestBuilder<TranscodeType>) super.e(decodeClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m(boolean isCacheable) {
        return (GlideRequestBuilder<TranscodeType>) super.m(isCacheable);
    }

    public GlideRequestBuilder<TranscodeType> withSize(int i, int i1) {
        // Calls super.r directly and skips this class's r override; both paths end in the same
        // super.r call and cast.
        return (GlideRequestBuilder<TranscodeType>) super.r(i, i1);
    }

    @Override
    public g3.a_2 r(int i, int i1) {
        return (GlideRequestBuilder<TranscodeType>) super.r(i, i1);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> s(Drawable placeHolder) {
        return (GlideRequestBuilder<TranscodeType>) super.s(placeHolder);
    }

    @Override
    public g3.a_2 n() {
        return (GlideRequestBuilder<TranscodeType>) super.n();
    }

    @Override
    public g3.a_2 l() {
        // Sets the inherited flag J on this builder and returns this without calling super.l, so
        // the caller keeps changing this same builder rather than a copy.
        J = true;
        return this;
    }

    @Override
    public g3.a_2 g(x2.k_2 downsampleStrategy) {
        return (GlideRequestBuilder) super.g(downsampleStrategy);
    }

    @Override
    public g3.a_2 f(q2.k_2 diskCacheStrategy) {
        return (GlideRequestBuilder) super.f(diskCacheStrategy);
    }

    @Override
    public g3.a_2 o() {
        return (GlideRequestBuilder<TranscodeType>) super.o();
    }

    @Override
    public g3.a_2 p() {
        return (GlideRequestBuilder<TranscodeType>) super.p();
    }

    @Override
    public g3.a_2 x(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.x(skipMemoryCache);
    }

    @Override
    public g3.a_2 d_4() {
        // Reuses clone() above, so d_4 and clone give the same typed result.
        return clone();
    }

    @Override
    public g3.a_2 v(o2.f_2 option, Object value) {
        return (GlideRequestBuilder<TranscodeType>) super.v(option, value);
    }

    @Override
    public g3.a_2 w(o2.e_2 option) {
        return (GlideRequestBuilder<TranscodeType>) super.w(option);
    }

    @Override
    public g3.a_2 t(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.t(priority);
    }

}
