/*
 * Settings screen with two switches, personalized ads and app-usage tracking, each backed by the
 * DataUsagePreferences the subclass supplies. Each switch has a companion image button whose click
 * flips the stored value and then moves the switch. Switch changes, whether from the user or from
 * those buttons, reach check listeners that write the new state back. onCreate attaches the
 * listeners before loading the stored values, so the initial setChecked calls may write the same
 * values back.
 */
package app.datausage;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import androidx.appcompat.widget.SwitchCompat;

import app.compat.CompatActivity;

import idu.com.radio.radyoturk.R;

public abstract class BaseDataUsageSettingsActivity extends CompatActivity {

    /**
     * Assigned in onCreate. The click listeners read them, so they stay null until then.
     */
    public SwitchCompat personalizedAdsSwitch, appUsageSwitch;

    public abstract DataUsagePreferences getConsentPreferences();

    public View.OnClickListener personalizedAdsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the stored value rather than the switch, then writes the opposite. setChecked
            // then fires the check listener, which stores the same value again. Example: stored
            // true gives newValue false, so the stored value becomes false and the switch
            // unchecks.
            final boolean newValue = !getConsentPreferences().isPersonalizedAdsConsentGiven();
            getConsentPreferences().setPersonalizedAdsConsentGiven(newValue);
            personalizedAdsSwitch.setChecked(newValue);
        }
    };

    public View.OnClickListener appUsageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final boolean newValue = !getConsentPreferences().isAppUsageTrackingConsentGiven();
            getConsentPreferences().setAppUsageTrackingConsentGiven(newValue);
            appUsageSwitch.setChecked(newValue);
        }
    };

    /**
     * Built at construction with this activity. They only call getConsentPreferences when a switch
     * changes, which is after onCreate.
     */
    public CompoundButton.OnCheckedChangeListener personalizedAdsCheckListener = new PersonalizedAdsCheckListener(this);

    public CompoundButton.OnCheckedChangeListener appUsageCheckListener = new AppUsageCheckListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_usage_settings);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        final ImageButton personalizedAdsButton = findViewById(R.id.ib_data_usage_personalized_ads_consent);
        final ImageButton appUsageButton = findViewById(R.id.ib_data_usage_app_usage_tracking_consent);

        personalizedAdsSwitch = findViewById(R.id.switch_data_usage_personalized_ads_consent);
        appUsageSwitch = findViewById(R.id.switch_data_usage_app_usage_tracking_consent);

        personalizedAdsButton.setOnClickListener(personalizedAdsClickListener);
        appUsageButton.setOnClickListener(appUsageClickListener);

        personalizedAdsSwitch.setOnCheckedChangeListener(personalizedAdsCheckListener);
        appUsageSwitch.setOnCheckedChangeListener(appUsageCheckListener);

        personalizedAdsSwitch.setChecked(getConsentPreferences().isPersonalizedAdsConsentGiven());
        appUsageSwitch.setChecked(getConsentPreferences().isAppUsageTrackingConsentGiven());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Unlike the consent screen, up here simply finishes, with no dialog and no result.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
