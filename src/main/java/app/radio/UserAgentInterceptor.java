package app.radio;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

import okhttp3.internal.http.RealInterceptorChain;

/**
 * Sets the User-Agent header on each request to the value given at construction.
 */
public class UserAgentInterceptor implements Interceptor {
    public final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override // okhttp3.Interceptor
    public Response a(Interceptor.a_2 chain) {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request original = realChain.f;
        // Throws NullPointerException when the chain holds no request, before any copy is made.
        original.getClass();
        Request.a_2 request = new Request.a_2(original);
        request.b("User-Agent", userAgent);
        return realChain.b(request.a(), realChain.b, realChain.c, realChain.d);
    }
}
