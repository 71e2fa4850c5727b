/*
 * Shows a web page in a WebView inside an activity with an Up button, adjusting the locale through
 * LocaleHelper before the activity's resources are used. attachBaseContext wraps the incoming
 * context and pushes its configuration through applyOverrideConfiguration, which merges in the
 * locale and passes it on only on API 17 and later. onCreate applies the theme before
 * super.onCreate, loads the address stored under the DisclaimerUrl preference (with a built-in
 * default) and sets up the action bar.
 */
package idu.com.radio.radyoturk;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.common.LocaleHelper;
import app.common.ThemeHelper;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

public class DisclaimerActivity extends AppCompatActivity {

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Below API 17 the override is dropped entirely, so the activity keeps the base context's
        // configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            overrideConfiguration = LocaleHelper.applyLocaleToConfiguration(this, overrideConfiguration);
            super.applyOverrideConfiguration(overrideConfiguration);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = LocaleHelper.wrapContext(newBase);
        super.attachBaseContext(context);
        // Runs right after the base context is attached and before this activity reads its own
        // resources, because the platform rejects an override configuration once resources exist.
        applyOverrideConfiguration(context.getResources().getConfiguration());
    }

    @Override
    public AssetManager getAssets() {
        // Assets come from getResources so they share the Resources object that carries the locale
        // override, not the base context's asset manager.
        return getResources().getAssets();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme goes in before super.onCreate so it is already set when the window and action
        // bar are built; the null check covers an action bar that does not exist yet.
        ThemeHelper.applyAppTheme(this, R.style.DefaultTheme);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_disclaimer);
        WebView webView = findViewById(R.id.web_disclaimer);
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to another app.
        WebViewClient yourWebClient = new WebViewClient();
        webView.setWebViewClient(yourWebClient);

        // Fetched over the network on every open (the DisclaimerUrl setting can point elsewhere).
        // Offline, the WebView shows its own error page.
        webView.loadUrl(PreferencesManager.getInstance(getApplicationContext()).sharedPreferences.getString("DisclaimerUrl", "https://radio-provider.example/WebServices/webradio/disclaimer.html"));
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.activity_disclaimer);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up button is handled, and finish() returns to the activity below; every other
        // item goes to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
