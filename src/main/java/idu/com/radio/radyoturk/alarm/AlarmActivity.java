package idu.com.radio.radyoturk.alarm;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.common.LocaleHelper;
import app.common.ThemeHelper;
import app.ui.ToolbarHost;
import idu.com.radio.radyoturk.R;

/**
 * The alarm screen: the list of alarms, and in its place the edit screen for a new or a picked
 * alarm (the picked id is in the activity's AlarmEditViewModel2). Back returns to the list.
 */
public class AlarmActivity extends AppCompatActivity implements AlarmOverviewFragment.OverviewListener, ToolbarHost {

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            super.applyOverrideConfiguration(LocaleHelper.applyLocaleToConfiguration(this, overrideConfiguration));
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = LocaleHelper.wrapContext(newBase);
        super.attachBaseContext(context);
        applyOverrideConfiguration(context.getResources().getConfiguration());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyAppTheme(this, R.style.DefaultTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, new AlarmOverviewFragment())
                    .commit();
        }
    }

    @Override
    public void onAddRequested() {
        showEditScreen();
    }

    @Override
    public void onAlarmsChanged() {
        showEditScreen();
    }

    public void showEditScreen() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, new AlarmEditFragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void setToolbarTitle(int titleRes) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleRes);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
