package app.handlers;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;

/**
 * Each override casts the base result back to this type so chained calls keep it. A cast throws
 * ClassCastException if the base returns another type.
 */
public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions {

    /**
     * Applies the given options and returns this instance typed as {@link GlideRequestOptions}.
     */
    public GlideRequestOptions withOptions(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Applies the given options onto this instance and keeps the subclass type for further
        // chaining.
        return (GlideRequestOptions) super.b(requestOptions);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions B(boolean b) {
        return (GlideRequestOptions) super.B(b);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions b(com.bumptech.glide.request.BaseRequestOptions requestOptions) {
        return (GlideRequestOptions) super.b(requestOptions);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    public Object clone() {
        // clone() gives the same result as d_4().
        return (GlideRequestOptions) super.d_4();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions d_4() {
        return (GlideRequestOptions) super.d_4();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions e(Class decodeClass) {
        return (GlideRequestOptions) super.e(decodeClass);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions f(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.f(diskCacheStrategy);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions g(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.g(downsampleStrategy);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions h(Drawable errorPlaceholder) {
        return (GlideRequestOptions) super.h(errorPlaceholder);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions j(com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.j(decodeFormat);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions l() {
        // Unlike the other overrides, l() calls no base method. It only sets J and returns this.
        J = true;
        return this;
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions m(boolean isCacheable) {
        return (GlideRequestOptions) super.m(isCacheable);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions n() {
        return (GlideRequestOptions) super.n();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions o() {
        return (GlideRequestOptions) super.o();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions p() {
        return (GlideRequestOptions) super.p();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions r(int i, int i1) {
        return (GlideRequestOptions) super.r(i, i1);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions s(Drawable placeHolder) {
        return (GlideRequestOptions) super.s(placeHolder);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions t(Priority priority) {
        return (GlideRequestOptions) super.t(priority);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions v(o2.f_2 option, Object value) {
        return (GlideRequestOptions) super.v(option, value);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions w(o2.e_2 option) {
        return (GlideRequestOptions) super.w(option);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions x(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.x(skipMemoryCache);
    }
}
