package app.player;

/**
 * The record button while recording: the service is asked to stop recording.
 */
public final class PlayerUnmuteTask implements Runnable {

    public final PlayerViewModel viewModel;

    public PlayerUnmuteTask(PlayerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        if (viewModel.player != null && viewModel.player.mediaController != null) {
            viewModel.player.mediaController.getTransportControls().sendCustomAction("CUSTOM.ACTION.RECORDING.STOP", null);
            viewModel.isMuted.postValue(Boolean.FALSE);
        }
    }
}
