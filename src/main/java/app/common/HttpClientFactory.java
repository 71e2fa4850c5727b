/*
 * Builds OkHttp clients for the app, first patching the platform TLS provider on devices below API
 * 23 when the preferences report that an SSL fix is needed. buildClientBuilder starts from
 * SecureClientConfig, falling back to a plain builder if that call throws. It then enables
 * retries, a 5-second ping interval and an optional user-agent interceptor. Once the provider
 * check has run and either step of it failed, it widens the allowed connection specs. The static
 * flags are process-wide state: installTlsProvider writes them and buildClientBuilder reads them.
 */
package app.common;

import android.content.Context;
import android.os.Build;

import okhttp3.OkHttpClient;

import app.radio.UserAgentInterceptor;

import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public class HttpClientFactory {

    /**
     * Set before the provider check runs; after that needsTlsPatch returns false, so the check
     * happens at most once per process.
     */
    public static boolean providerChecked;
    public static boolean providerInstallFailed;
    public static boolean tls12Failed;
    /**
     * Set when OkHttp cannot speak TLS here; HTTPS streams then use the platform's HTTP stack.
     */
    public static boolean useDefaultHttpStack;

    public static OkHttpClient createClient(Context context, String userAgent) {
        OkHttpClient.Builder builder = buildClientBuilder(context, userAgent);
        return builder.build();
    }

    public static OkHttpClient.Builder buildClientBuilder(Context context, String userAgent) {
        // installTlsProvider only does work below API 23 and only on its first effective call, so
        // calling it for every client is cheap.
        boolean sslFixNeeded = PreferencesManager.getInstance(context.getApplicationContext()).getSslFixNeeded();
        if (sslFixNeeded) {
            installTlsProvider(context);
        }

        OkHttpClient.Builder builder;
        try {
            builder = SecureClientConfig.createClient();
        } catch (Exception e) {
            builder = new OkHttpClient.Builder();
        }

        builder.retryOnConnectionFailure(true);

        long timeout = 5;
        TimeUnit unit = TimeUnit.SECONDS;
        // OkHttp sends a ping every 5 seconds on HTTP/2 and web socket connections and fails the
        // connection if no pong arrives.
        builder.pingInterval(timeout, unit);

        if (userAgent != null && !userAgent.trim().isEmpty()) {
            UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor(userAgent);
            builder.addInterceptor(userAgentInterceptor);
        }

        // The flags are only set when providerChecked is, so this branch needs a failed check
        // earlier in the process. It then allows cleartext plus MODERN_TLS with every TLS version
        // and cipher suite enabled; if building the specs throws, the builder keeps its previous
        // specs.
        if (providerChecked && (tls12Failed || providerInstallFailed)) {
            try {
                ArrayList<okhttp3.ConnectionSpec> connectionSpecs = new ArrayList<>();
                connectionSpecs.add(okhttp3.ConnectionSpec.CLEARTEXT);
                okhttp3.ConnectionSpec tls = okhttp3.ConnectionSpec.MODERN_TLS;
                connectionSpecs.add(new okhttp3.ConnectionSpec.Builder(tls).allEnabledTlsVersions().allEnabledCipherSuites().build());
                builder.connectionSpecs(connectionSpecs);
            } catch (Exception e) {}
        }

        return builder;
    }

    public static boolean needsTlsPatch() {
        // Example: on API 22 the first call returns true; once installTlsProvider has set
        // providerChecked it returns false; on API 23 or later it is always false.
        return Build.VERSION.SDK_INT < 23 && !providerChecked;
    }

    public static void installTlsProvider(Context context) {
        if (needsTlsPatch()) {
            providerChecked = true;
            try {
                com.google.android.gms.security.ProviderInstaller.installIfNeeded(context);
            } catch (Exception e) {
                providerInstallFailed = true;
                useDefaultHttpStack = true;
            }

            try {
                // Probes TLS 1.2 by getting a context, initialising it with the default key and
                // trust managers and creating an engine; any exception along the way marks TLS 1.2
                // as unusable.
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                sslContext.createSSLEngine();
            } catch (Exception e) {
                tls12Failed = true;
                useDefaultHttpStack = true;
            }
        }
    }

}
