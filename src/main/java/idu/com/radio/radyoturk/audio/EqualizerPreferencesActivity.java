/*
 * Runs the base equalizer preferences screen under the app's own locale and theme.
 * attachBaseContext wraps the incoming context with that locale and then passes the wrapped
 * configuration through applyOverrideConfiguration, which applies the locale to it again, and
 * onCreate sets the theme before the base class sets itself up.
 */
package idu.com.radio.radyoturk.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import app.common.LocaleHelper;
import app.common.ThemeHelper;

import equalizer.BaseEqualizerPreferencesActivity;

import idu.com.radio.radyoturk.R;

/**
 * Equalizer preferences activity with the app's locale and theme applied.
 */
public class EqualizerPreferencesActivity extends BaseEqualizerPreferencesActivity {

    /**
     * {@inheritDoc}
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Below API 17 the override configuration is dropped entirely, so the locale then comes
        // only from the wrapped base context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            super.applyOverrideConfiguration(
                    LocaleHelper.applyLocaleToConfiguration(this, overrideConfiguration));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attachBaseContext(Context newBase) {
        Context wrappedContext = LocaleHelper.wrapContext(newBase);
        super.attachBaseContext(wrappedContext);
        // This must follow super.attachBaseContext, because the configuration is read from the
        // context that was just wrapped.
        applyOverrideConfiguration(wrappedContext.getResources().getConfiguration());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //apply theme
        ThemeHelper.applyAppTheme(EqualizerPreferencesActivity.this, R.style.DefaultTheme);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0.0F);
        }
        // Super is called last so that the theme and the zero action bar elevation are already in
        // place when the base class runs.
        super.onCreate(savedInstanceState);
    }
}
