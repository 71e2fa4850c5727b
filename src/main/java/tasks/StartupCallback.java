package tasks;

import startup.StartupViewModel;

/**
 * The start-up's last step when no sync is due: lets the splash hand over to the main screen.
 */
public final class StartupCallback implements Runnable {

    public final StartupViewModel viewModel;
    public final int kind;

    public StartupCallback(StartupViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void run() {
        viewModel.disclaimerAccepted.postValue(true);
    }
}
