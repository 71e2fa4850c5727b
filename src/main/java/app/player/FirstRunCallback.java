package app.player;

import idu.com.radio.radyoturk.preferences.PreferencesManager;

import startup.StartupViewModel;

/**
 * Runs first in each start-up, off the main thread: counts the app start in AppStartsCounter.
 */
public final class FirstRunCallback implements Runnable {

    public final StartupViewModel viewModel;
    public final int kind;

    public FirstRunCallback(StartupViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void run() {
        PreferencesManager preferences = PreferencesManager.getInstance(viewModel.getApplication().getApplicationContext());
        preferences.getEditor().putInt("AppStartsCounter", preferences.getAppStartsCounter() + 1).apply();
    }
}
