/*
 * OkHttp interceptor that rebuilds each outgoing request with its User-Agent header set to the
 * string given at construction, replacing any earlier value, then passes the request on down the
 * chain.
 */
package app.radio;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;


public class UserAgentInterceptor implements Interceptor {
    public final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request original = chain.request();
        original.getClass();
        Request.Builder request = original.newBuilder();
        request.header("User-Agent", userAgent);
        return chain.proceed(request.build());
    }
}
