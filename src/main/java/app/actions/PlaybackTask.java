package app.actions;

import app.player.PlayerViewModel;

/**
 * The shuffle button: the service is asked, through the session's custom action, to jump to a
 * random station of the current list.
 */
public final class PlaybackTask implements Runnable {

    public final PlayerViewModel viewModel;
    public final int kind;

    public PlaybackTask(PlayerViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (viewModel.player != null && viewModel.player.mediaController != null) {
            viewModel.player.mediaController.getTransportControls().sendCustomAction("CUSTOM.ACTION.SHUFFLE", null);
        }
    }
}
