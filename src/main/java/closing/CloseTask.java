package closing;

import app.player.PlayerViewModel;

import idu.com.radio.radyoturk.service.RadioPlayerService;

/**
 * Ends playback. kind 1: in the service (the notification's close action), which stops the player
 * and the service. Any other kind: from the main screen's view model, through the media session.
 */
public final class CloseTask implements Runnable {

    public final Object target;
    public final int kind;

    public CloseTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((RadioPlayerService) target).stopPlayer(false);
                break;
            default:
                PlayerViewModel viewModel = (PlayerViewModel) target;
                if (viewModel.player != null && viewModel.player.mediaController != null) {
                    viewModel.player.mediaController.getTransportControls().stop();
                }
                break;
        }
    }
}
