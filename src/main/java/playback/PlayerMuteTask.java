package playback;

import app.player.PlayerViewModel;

/**
 * The record button while playing and not recording: the service is asked to record the stream.
 */
public final class PlayerMuteTask implements Runnable {

    public final PlayerViewModel viewModel;
    public final int kind;

    public PlayerMuteTask(PlayerViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (viewModel.player != null && viewModel.player.mediaController != null) {
            viewModel.player.mediaController.getTransportControls().sendCustomAction("CUSTOM.ACTION.RECORDING.START", null);
            viewModel.isMuted.postValue(Boolean.TRUE);
        }
    }
}
