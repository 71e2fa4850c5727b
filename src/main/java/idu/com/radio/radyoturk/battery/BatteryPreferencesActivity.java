/*
 * Battery preferences screen that sends the user to a web instructions page chosen by device
 * manufacturer and language, and forces the app's own locale and theme. attachBaseContext wraps
 * the base context through LocaleHelper and then feeds that context's configuration into
 * applyOverrideConfiguration, while onCreate sets the theme before the superclass builds the
 * screen.
 */
package idu.com.radio.radyoturk.battery;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import app.battery.BaseBatteryPreferencesActivity;
import app.common.LocaleHelper;
import app.common.ThemeHelper;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.util.Locale;

public class BatteryPreferencesActivity extends BaseBatteryPreferencesActivity {

    @Override
    public String getInstructionUrl() {
        String manufacturer;
        try {
            // Locale.ENGLISH keeps the upper-casing fixed whatever the device language is, so a
            // Turkish locale cannot turn an "i" into a dotted capital.
            manufacturer = Build.MANUFACTURER.toUpperCase(Locale.ENGLISH);
        } catch (Exception e) {
            manufacturer = Build.MANUFACTURER;
        }
        // The base address comes from the BatteryInstructionsUrl preference, with a built-in
        // default, and gets a query such as ?manufacturer=SAMSUNG&language=tr from the current app
        // locale.
        return PreferencesManager.getInstance(getApplicationContext()).sharedPreferences.getString("BatteryInstructionsUrl", "https://webradio.example/WebServices/webradio/website/battery/instructions.php")
                + "?manufacturer=" + manufacturer + "&language=" + LocaleHelper.getCurrentLocale(this).getLanguage();
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Below API 17 neither the locale configuration nor the superclass call is applied, so the
        // override is dropped entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration localeConfiguration = LocaleHelper.applyLocaleToConfiguration(this, overrideConfiguration);
            super.applyOverrideConfiguration(localeConfiguration);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        Context localeContext = LocaleHelper.wrapContext(base);
        super.attachBaseContext(localeContext);
        applyOverrideConfiguration(localeContext.getResources().getConfiguration());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyAppTheme(this, R.style.DefaultTheme);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0f);
        }

        super.onCreate(savedInstanceState);
    }

}
