package app.player;

/**
 * Stops a stream that hangs in buffering; the repeat button sends it while playback is stuck.
 */
public final class StopPlaybackTask implements Runnable {

    public final PlayerViewModel viewModel;

    public StopPlaybackTask(PlayerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        if (viewModel.player != null && viewModel.player.mediaController != null
                && viewModel.player.mediaController.getTransportControls() != null) {
            viewModel.player.mediaController.getTransportControls().stop();
        }
    }
}
