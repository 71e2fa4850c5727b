package app.navigation;

/**
 * Reads the default ringtone value from the repository and publishes it.
 */
public final class TitleRefreshTask implements Runnable {
    public final LibraryViewModel viewModel;

    public TitleRefreshTask(LibraryViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        // getRepository creates the repository on first use, so this call may construct it on the
        // thread running the task.
        viewModel.selectedTitle.postValue(viewModel.getRepository().getDefaultRingtoneUri());
    }
}
