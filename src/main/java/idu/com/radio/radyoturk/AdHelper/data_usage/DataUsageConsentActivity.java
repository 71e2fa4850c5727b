/*
 * Supplies BaseDataUsageConsentActivity, through overrides, with this app's theme, logo, message
 * text, consent store and the way to the settings screen.
 */
package idu.com.radio.radyoturk.AdHelper.data_usage;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.common.ThemeHelper;
import app.datausage.BaseDataUsageConsentActivity;
import app.datausage.DataUsagePreferences;

import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.R;

/**
 * The consent screen the splash opens on a first start: accepting stores the consent and returns
 * RESULT_OK.
 */
public class DataUsageConsentActivity extends BaseDataUsageConsentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the inherited consent layout inflates under
        // it.
        ThemeHelper.applyAppTheme(this, R.style.DefaultTheme_DataUsageConsent);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setBackgroundView(AppCompatImageView backgroundImageView) {
        backgroundImageView.setImageResource(R.drawable.ic_logo);
    }

    @Override
    public void setDetailView(TextView detailTextView) {
        detailTextView.setText(R.string.data_usage_consent_dialog_message);
        // LinkMovementMethod makes links inside the message string tappable; without it they would
        // show but do nothing on a tap.
        detailTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public DataUsagePreferences getConsentPreferences() {
        // The same store DataUsageSettingsActivity returns, so both screens read and write one
        // consent state.
        return ((MainApplication) getApplication()).getDataStore();
    }

    @Override
    public void openDataUsageSettings() {
        // Started on top of this screen, which stays in the stack below the settings.
        startActivity(new Intent(this, DataUsageSettingsActivity.class));
    }
}
