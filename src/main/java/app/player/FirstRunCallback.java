package app.player;

import idu.com.radio.radyoturk.preferences.PreferencesManager;

import startup.StartupViewModel;

/**
 * Runs first in each start-up, off the main thread: counts the app start in AppStartsCounter, once
 * for each start's view model (the splash runs the start-up again after the consent and on retry).
 */
public final class FirstRunCallback implements Runnable {

    public final StartupViewModel viewModel;
    public final int kind;
    /** The view model whose start was counted last. */
    private static java.lang.ref.WeakReference<StartupViewModel> counted = new java.lang.ref.WeakReference<>(null);

    public FirstRunCallback(StartupViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (counted.get() == viewModel) {
            return;
        }
        counted = new java.lang.ref.WeakReference<>(viewModel);
        PreferencesManager preferences = PreferencesManager.getInstance(viewModel.getApplication().getApplicationContext());
        preferences.getEditor().putInt("AppStartsCounter", preferences.getAppStartsCounter() + 1).apply();
    }
}
