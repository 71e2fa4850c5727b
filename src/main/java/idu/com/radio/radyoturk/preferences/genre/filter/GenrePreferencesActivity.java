/*
 * Hosts the genre filter screen. It applies the app's chosen locale and theme before any view is
 * built, and routes the action bar's Up button into normal back handling.
 */
package idu.com.radio.radyoturk.preferences.genre.filter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.common.LocaleHelper;
import app.common.ThemeHelper;

import idu.com.radio.radyoturk.R;

public class GenrePreferencesActivity extends AppCompatActivity {

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Below API 17 super is not called, so no override configuration is applied at all.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            super.applyOverrideConfiguration(LocaleHelper.applyLocaleToConfiguration(this, overrideConfiguration));
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = LocaleHelper.wrapContext(newBase);
        super.attachBaseContext(context);
        // After wrapping, the wrapped context's configuration is passed on as an override, so the
        // activity's resources also use the chosen locale.
        applyOverrideConfiguration(context.getResources().getConfiguration());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout is built with it.
        ThemeHelper.applyAppTheme(this, R.style.DefaultTheme);

        // Disable Shadow
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genre_preferences);

        // Show the Up button in the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.preferences_message_genrePreferences_title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Going through onBackPressed lets registered back callbacks, such as the
            // unsaved-changes callback GenrePreferencesFragment adds, intercept Up as well.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
