/*
 * Options subclass whose overrides forward to g3.h_2 and cast the result to GlideRequestOptions,
 * so chained calls keep this type. GlideRequestManager.r uses withOptions to turn any other
 * options object into one of these. Each cast throws ClassCastException if a superclass call
 * returns a different type. Two overrides differ: l sets the inherited J flag and returns this,
 * and clone goes through d_4.
 */
package app.handlers;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;

public final class GlideRequestOptions extends g3.h_2 {

    /**
     * Applies the given options and returns this instance typed as {@link GlideRequestOptions}.
     */
    public GlideRequestOptions withOptions(g3.a_2<?> requestOptions) {
        // Makes the same super.b call as the b override below; only the declared return type
        // differs, so callers can chain without a cast.
        return (GlideRequestOptions) super.b(requestOptions);
    }

    @Override
    public g3.a_2 B(boolean b) {
        return (GlideRequestOptions) super.B(b);
    }

    @Override
    public g3.a_2 b(g3.a_2 requestOptions) {
        return (GlideRequestOptions) super.b(requestOptions);
    }

    @Override
    public g3.a_2 c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    public Object clone() {
        // Delegates to super.d_4 rather than super.clone, so clone and d_4 give the same result.
        return (GlideRequestOptions) super.d_4();
    }

    @Override
    public g3.a_2 d_4() {
        return (GlideRequestOptions) super.d_4();
    }

    @Override
    public g3.a_2 e(Class decodeClass) {
        return (GlideRequestOptions) super.e(decodeClass);
    }

    @Override
    public g3.a_2 f(q2.k_2 diskCacheStrategy) {
        return (GlideRequestOptions) super.f(diskCacheStrategy);
    }

    @Override
    public g3.a_2 g(x2.k_2 downsampleStrategy) {
        return (GlideRequestOptions) super.g(downsampleStrategy);
    }

    @Override
    public g3.a_2 h(Drawable errorPlaceholder) {
        return (GlideRequestOptions) super.h(errorPlaceholder);
    }

    @Override
    public g3.a_2 j(o2.b_2 decodeFormat) {
        return (GlideRequestOptions) super.j(decodeFormat);
    }

    @Override
    public g3.a_2 l() {
        // Sets J on this instance and returns it without calling super.l, so the caller keeps
        // editing this object rather than a copy.
        J = true;
        return this;
    }

    @Override
    public g3.a_2 m(boolean isCacheable) {
        return (GlideRequestOptions) super.m(isCacheable);
    }

    @Override
    public g3.a_2 n() {
        return (GlideRequestOptions) super.n();
    }

    @Override
    public g3.a_2 o() {
        return (GlideRequestOptions) super.o();
    }

    @Override
    public g3.a_2 p() {
        return (GlideRequestOptions) super.p();
    }

    @Override
    public g3.a_2 r(int i, int i1) {
        // Both size arguments are passed through unchanged; only the result is narrowed to
        // GlideRequestOptions.
        return (GlideRequestOptions) super.r(i, i1);
    }

    @Override
    public g3.a_2 s(Drawable placeHolder) {
        return (GlideRequestOptions) super.s(placeHolder);
    }

    @Override
    public g3.a_2 t(Priority priority) {
        return (GlideRequestOptions) super.t(priority);
    }

    @Override
    public g3.a_2 v(o2.f_2 option, Object value) {
        return (GlideRequestOptions) super.v(option, value);
    }

    @Override
    public g3.a_2 w(o2.e_2 option) {
        return (GlideRequestOptions) super.w(option);
    }

    @Override
    public g3.a_2 x(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.x(skipMemoryCache);
    }
}
