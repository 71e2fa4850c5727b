/*
 * Shows a message field and a send button whose listener receives this activity, which is itself a
 * Retrofit Callback<Void>. A successful HTTP reply closes the screen. An error reply or a failed
 * call leaves it open, with the text still in place, and shows a snackbar.
 */
package idu.com.radio.radyoturk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.common.LocaleHelper;
import app.common.SnackbarHelper;
import app.common.ThemeHelper;
import app.handlers.ReportIssueSendClickListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports a problem with the current station: the message goes to the station server, and the
 * screen closes once it is taken.
 */
public class ReportIssueActivity extends AppCompatActivity implements Callback<Void> {

    public EditText messageInput;

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Below API 17 no override configuration is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            super.applyOverrideConfiguration(LocaleHelper.applyLocaleToConfiguration(this, overrideConfiguration));
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = LocaleHelper.wrapContext(newBase);
        super.attachBaseContext(context);
        // This must run before this activity's resources are first read.
        applyOverrideConfiguration(context.getResources().getConfiguration());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyAppTheme(this, R.style.DefaultTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_issue);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        messageInput = findViewById(R.id.et_report_message);
        findViewById(R.id.btn_report_send).setOnClickListener(new ReportIssueSendClickListener(this));
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // isSuccessful covers statuses 200 to 299; any other status, such as 500, keeps the screen
        // open so the message can be sent again.
        if (response.isSuccessful()) {
            finish();
        } else {
            SnackbarHelper.showFragmentSnackbarById(this, R.string.activity_report_failed);
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        // Reached for network errors or a call that could not be made or read, not for HTTP error
        // statuses.
        SnackbarHelper.showFragmentSnackbarById(this, R.string.activity_report_failed);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes directly, with no result set for the caller.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
