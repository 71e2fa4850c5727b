package app.common;

import android.content.Context;
import android.os.Build;

import okhttp3.OkHttpClient;

import app.radio.UserAgentInterceptor;

import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

/**
 * These flags are process-wide and are set by the first provider check only.
 */
public class HttpClientFactory {

    public static boolean providerChecked;
    public static boolean providerInstallFailed;
    public static boolean tls12Failed;

    public static OkHttpClient createClient(Context context, String userAgent) {
        OkHttpClient.b_2 builder = buildClientBuilder(context, userAgent);
        return new OkHttpClient(builder);
    }

    /**
     * The provider is installed before SecureClientConfig runs. If SecureClientConfig throws, a
     * plain builder is used instead.
     */
    public static OkHttpClient.b_2 buildClientBuilder(Context context, String userAgent) {
        boolean sslFixNeeded = PreferencesManager.getInstance(context.getApplicationContext()).getSslFixNeeded();
        if (sslFixNeeded) {
            installTlsProvider(context);
        }

        OkHttpClient.b_2 builder;
        try {
            builder = SecureClientConfig.createClient();
        } catch (Exception e) {
            builder = new OkHttpClient.b_2();
        }

        builder.t = true;

        // 5 seconds is 5000 ms: it fits in an int and is not zero, so both checks pass. They only
        // matter if timeout or unit change.
        long timeout = 5;
        TimeUnit unit = TimeUnit.SECONDS;
        byte[] tag = ed.c_2.a;
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }
        long millis = unit.toMillis(timeout);
        if (millis > 2147483647L) {
            throw new IllegalArgumentException("interval too large.");
        }
        if (millis == 0L) {
            throw new IllegalArgumentException("interval too small.");
        }
        builder.x = (int) millis;

        // A null or blank user agent adds no interceptor.
        if (userAgent != null && !userAgent.trim().isEmpty()) {
            UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor(userAgent);
            builder.e.add(userAgentInterceptor);
        }

        // Custom connection specs are set only after a failed provider install or a failed TLSv1.2
        // probe. Any exception while building them is ignored, and the builder keeps its previous
        // specs.
        if (providerChecked && (tls12Failed || providerInstallFailed)) {
            try {
                okhttp3.ConnectionSpec cleartext = okhttp3.ConnectionSpec.g;
                okhttp3.ConnectionSpec.a_2 builder2 = new okhttp3.ConnectionSpec.a_2(cleartext);
                ArrayList<okhttp3.ConnectionSpec> connectionSpecs = new ArrayList<>();
                connectionSpecs.add(new okhttp3.ConnectionSpec(builder2));

                okhttp3.ConnectionSpec tls = okhttp3.ConnectionSpec.f;
                okhttp3.ConnectionSpec.a_2 builder1 = new okhttp3.ConnectionSpec.a_2(tls);
                if (!builder1.a) {
                    throw new IllegalStateException("no TLS versions for cleartext connections");
                }
                builder1.c = null;
                if (!builder1.a) {
                    throw new IllegalStateException("no cipher suites for cleartext connections");
                }
                builder1.b = null;
                connectionSpecs.add(new okhttp3.ConnectionSpec(builder1));
                builder.c = ed.c_2.n(connectionSpecs);
            } catch (Exception e) {}
        }

        return builder;
    }

    /**
     * Only devices below API 23 need the patch, and only until the first check.
     */
    public static boolean needsTlsPatch() {
        return Build.VERSION.SDK_INT < 23 && !providerChecked;
    }

    public static void installTlsProvider(Context context) {
        if (needsTlsPatch()) {
            // The flag is set before the attempts, so a failed install is not retried in this
            // process.
            providerChecked = true;
            try {
                f7.a_2.a(context);
            } catch (Exception e) {
                providerInstallFailed = true;
            }

            // Probes TLSv1.2 support by building an engine from a freshly initialized context. Any
            // exception marks it as failed.
            try {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                sslContext.createSSLEngine();
            } catch (Exception e) {
                tls12Failed = true;
            }
        }
    }

}
