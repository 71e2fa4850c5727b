package app.common;

import android.app.Application;

import dd.w_2;

import wd.b0;

import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

public class RetrofitFactory {

    /**
     * Returns null if any step throws, so callers must handle null. The base URL is read from
     * preferences once, falls back to the default, and is then cached on the manager.
     */
    public static b0 createRetrofit(Application application) {
        b0 retrofit = null;
        try {
            PreferencesManager preferencesManager = PreferencesManager.getInstance(application);
            if (preferencesManager.baseUrl == null) {
                preferencesManager.baseUrl = preferencesManager.sharedPreferences.getString("BaseUrl", "https://radio-api.example/WebServices/webradio/");
            }
            String baseUrl = preferencesManager.baseUrl;
            w_2.b_2 builder;

            boolean sslFixNeeded = PreferencesManager.getInstance(application.getApplicationContext()).getSslFixNeeded();
            if (sslFixNeeded) {
                // The application must be a MainApplication; any other type throws here, and the
                // method returns null.
                builder = HttpClientFactory.buildClientBuilder(application.getApplicationContext(), ((MainApplication) application).userAgent);
            } else {
                builder = new w_2.b_2();
            }
            w_2 httpClient = new w_2(builder);
            retrofit = buildRetrofit(baseUrl, httpClient);
        } catch (Exception e) {
        }

        return retrofit;
    }

    public static b0 buildRetrofit(String baseUrl, w_2 httpClient) {
        final b0.b_2 builder = new b0.b_2();
        builder.a(baseUrl);
        xd.a_2 converterFactory = xd.a_2.c();
        builder.d.add(converterFactory);
        builder.b = httpClient;
        return builder.b();
    }

}
