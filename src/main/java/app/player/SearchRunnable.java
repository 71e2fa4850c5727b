package app.player;

/**
 * A list item was picked: with play, the item, given by its encoded id, is started through the
 * player.
 */
public final class SearchRunnable implements Runnable {

    public final PlayerViewModel viewModel;
    public final boolean play;
    public final String mediaId;

    public SearchRunnable(PlayerViewModel viewModel, boolean play, String mediaId) {
        this.viewModel = viewModel;
        this.play = play;
        this.mediaId = mediaId;
    }

    @Override
    public void run() {
        if (play && viewModel.player != null) {
            viewModel.player.playFromMediaId(mediaId);
        }
    }
}
