/*
 * Base screen that asks for general data-usage consent. onCreate inflates the layout, wires the
 * consent and settings buttons, and hands the background image and detail text to subclass hooks.
 * Accepting, through the button or the dialog's positive choice, stores general consent, sets
 * RESULT_OK and finishes. Declining in the dialog sets RESULT_CANCELED and finishes. Back and the
 * home arrow both go through showConsentDialog, so leaving that way prompts unless consent is
 * already stored.
 */
package app.datausage;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import app.compat.CompatActivity;

import com.google.android.material.button.MaterialButton;

import idu.com.radio.radyoturk.R;

public abstract class BaseDataUsageConsentActivity extends CompatActivity {

    public abstract void setBackgroundView(AppCompatImageView backgroundImageView);

    public abstract void setDetailView(TextView detailTextView);

    public abstract DataUsagePreferences getConsentPreferences();

    public abstract void openDataUsageSettings();

    public final void showConsentDialog() {
        // Once consent is stored, leaving needs no prompt, so the activity finishes without
        // setting a result here.
        if (getConsentPreferences().isGeneralConsentGiven()) {
            finish();
        } else {
            // Show dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getText(R.string.data_usage_consent_dialog_title));
            builder.setMessage(getResources().getText(R.string.data_usage_consent_dialog_message));

            ConsentAcceptListener consentAcceptListener = new ConsentAcceptListener(this);
            builder.setPositiveButton(R.string.data_usage_consent_dialog_yes, consentAcceptListener);

            // Action 0 makes the handler treat this activity as its owner: it dismisses the
            // dialog, sets RESULT_CANCELED and finishes.
            DialogClickHandler dialogClickHandler = new DialogClickHandler(this, 0);
            builder.setNegativeButton(R.string.data_usage_consent_dialog_no, dialogClickHandler);
            AlertDialog dialog = builder.create();

            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        showConsentDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_usage_consent);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        MaterialButton giveConsentButton = findViewById(R.id.btn_consent_data_usage);
        // Kind 0 makes the listener store general consent, set RESULT_OK and finish this activity.
        giveConsentButton.setOnClickListener(new ConsentButtonListener(this, 0));

        MaterialButton showSettingsButton = findViewById(R.id.btn_show_data_usage_settings);
        showSettingsButton.setOnClickListener(new ShowSettingsListener(this));

        AppCompatImageView backgroundImageView = findViewById(R.id.iv_background);
        // The hooks run after setContentView, so the views passed in are already inflated.
        setBackgroundView(backgroundImageView);

        TextView detailTextView = findViewById(R.id.tv_detail);
        setDetailView(detailTextView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            showConsentDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
