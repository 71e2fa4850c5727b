/*
 * Builds the app's Retrofit instance against a base URL that is cached on PreferencesManager and
 * loaded on first use from the "BaseUrl" preference, with a built-in default. The OkHttp client
 * comes from HttpClientFactory only when the SSL-fix preference is set; otherwise a bare client is
 * used. Any exception is logged and null is returned, so callers must handle a null result.
 */
package app.common;

import android.app.Application;
import android.util.Log;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

public class RetrofitFactory {

    public static Retrofit createRetrofit(Application application) {
        Retrofit retrofit = null;
        try {
            PreferencesManager preferencesManager = PreferencesManager.getInstance(application);
            if (preferencesManager.baseUrl == null) {
                preferencesManager.baseUrl = preferencesManager.sharedPreferences.getString("BaseUrl", "https://radio-api.example/WebServices/webradio/");
            }
            String baseUrl = preferencesManager.baseUrl;
            OkHttpClient.Builder builder;

            boolean sslFixNeeded = PreferencesManager.getInstance(application.getApplicationContext()).getSslFixNeeded();
            if (sslFixNeeded) {
                // The cast requires the application to be MainApplication; any other Application
                // throws ClassCastException, which the catch turns into a null result.
                builder = HttpClientFactory.buildClientBuilder(application.getApplicationContext(), ((MainApplication) application).userAgent);
            } else {
                builder = new OkHttpClient.Builder();
            }
            OkHttpClient httpClient = builder.build();
            retrofit = buildRetrofit(baseUrl, httpClient);
        } catch (Exception e) {
            Log.e("RetrofitFactory", "Failed to create Retrofit", e);
        }

        return retrofit;
    }

    public static Retrofit buildRetrofit(String baseUrl, OkHttpClient httpClient) {
        final Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        // JSON bodies are converted with Gson.
        retrofit2.converter.gson.GsonConverterFactory converterFactory = retrofit2.converter.gson.GsonConverterFactory.create();
        builder.addConverterFactory(converterFactory);
        builder.client(httpClient);
        return builder.build();
    }

}
