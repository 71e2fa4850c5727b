/*
 * Hosts the home pager preferences screen in its own activity, applying the app theme before
 * creation and the app locale when the base context is attached, with the action bar's up arrow
 * acting as back.
 */
package idu.com.radio.radyoturk.ui.preferences.homepager;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.common.LocaleHelper;
import app.common.ThemeHelper;

import idu.com.radio.radyoturk.R;

/**
 * Hosts the home pager preferences screen.
 */

public class HomePagerPreferencesActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // uses it.
        ThemeHelper.applyAppTheme(this, R.style.DefaultTheme);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0.0F);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_pager_preferences);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.preferences_message_homePagerPreferences_title);
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Below API 17 the override configuration is not passed to the base class at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            overrideConfiguration = LocaleHelper.applyLocaleToConfiguration(
                    this, overrideConfiguration);
            super.applyOverrideConfiguration(overrideConfiguration);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        /* Wrap the base context with the app's locale and apply its configuration. */
        newBase = LocaleHelper.wrapContext(newBase);
        super.attachBaseContext(newBase);
        // The wrapped context's configuration is also applied as an override, routed through the
        // locale step above.
        applyOverrideConfiguration(newBase.getResources().getConfiguration());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves as back; returning true consumes the item.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
