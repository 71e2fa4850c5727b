package app.radio;

import dd.d0;
import dd.t_2;
import dd.z_2;

import hd.f_2;

/**
 * Sets the User-Agent header on each request to the value given at construction.
 */
public class UserAgentInterceptor implements t_2 {
    public final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override // dd.t_2
    public d0 a(t_2.a_2 chain) {
        f_2 realChain = (f_2) chain;
        z_2 original = realChain.f;
        // Throws NullPointerException when the chain holds no request, before any copy is made.
        original.getClass();
        z_2.a_2 request = new z_2.a_2(original);
        request.b("User-Agent", userAgent);
        return realChain.b(request.a(), realChain.b, realChain.c, realChain.d);
    }
}
