/*
 * Gives BaseDataUsageSettingsActivity the default theme and the application's consent store, the
 * same store the consent screen uses.
 */
package idu.com.radio.radyoturk.AdHelper.data_usage;

import android.os.Bundle;

import app.common.ThemeHelper;
import app.datausage.DataUsagePreferences;
import app.datausage.BaseDataUsageSettingsActivity;

import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.R;

/**
 * The data-usage settings: personalised ads and usage tracking, stored in the app's consent store.
 */
public class DataUsageSettingsActivity extends BaseDataUsageSettingsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the inherited layout inflates under this theme.
        ThemeHelper.applyAppTheme(this, R.style.DefaultTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public DataUsagePreferences getConsentPreferences() {
        return ((MainApplication) getApplication()).getDataStore();
    }
}
