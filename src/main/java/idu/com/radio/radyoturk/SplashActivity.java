/*
 * Gets a StartupViewModel that outlives recreation and hooks its five LiveData states to observers
 * that each receive this activity. The start-up runs once per fresh launch; a consent result then
 * either runs it again or ends the splash.
 */
package idu.com.radio.radyoturk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.common.LocaleHelper;
import app.common.ThemeHelper;
import app.handlers.ResultObserver;
import app.handlers.ResultObserver2;
import app.handlers.SplashObserver;
import app.handlers.StateObserver;
import app.handlers.TimerObserver;

import startup.StartupViewModel;

/**
 * The launcher: shows the start-up's progress (consent, version upgrade, first sync) and hands over
 * to the main screen when it is done.
 */
public class SplashActivity extends AppCompatActivity {

    public ProgressBar splashProgressBar;
    public TextView splashText;
    public StartupViewModel viewModel;
    public ActivityResultLauncher<Intent> consentLauncher;

    @Override
    public void attachBaseContext(Context newBase) {
        // The locale comes from the wrapped base context alone; no override configuration is
        // applied here.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyAppTheme(this, R.style.DefaultTheme_SplashScreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashProgressBar = findViewById(R.id.splash_progress);
        splashText = findViewById(R.id.splash_text);

        // The consent screen answers RESULT_OK once consent is stored; the start then runs again.
        consentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                viewModel.initialize();
            } else {
                // Back, or any result other than RESULT_OK, ends the splash.
                finish();
            }
        });

        // AndroidViewModelFactory passes the application to the view model, and the provider hands
        // back the same instance after a rotation.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(StartupViewModel.class);
        viewModel.progressState.observe(this, new SplashObserver(this, 0));
        viewModel.disclaimerState.observe(this, new ResultObserver(this, 0));
        viewModel.disclaimerAccepted.observe(this, new ResultObserver2(this, 0));
        viewModel.errorState.observe(this, new TimerObserver(this, 0));
        viewModel.analyticsError.observe(this, new StateObserver(this, 0));
        // Only a first creation starts the sequence; after recreation the kept view model carries
        // on, and the observers above receive its latest values as they become active.
        if (savedInstanceState == null) {
            viewModel.initialize();
        }
    }

    @Override
    public void onDestroy() {
        if (isFinishing()) {
            // Cleared only when the activity is really leaving, not on a configuration change,
            // where the view model lives on.
            viewModel.clear();
        }
        super.onDestroy();
    }
}
