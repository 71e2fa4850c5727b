package app.player;

/**
 * Starts one item by its media id through the media-browser link; the link queues the command
 * until it is connected.
 */
public final class StartPlaybackTask implements Runnable {

    public final PlayerViewModel viewModel;
    public final boolean forceReconnect;
    public final String mediaId;

    public StartPlaybackTask(PlayerViewModel viewModel, boolean forceReconnect, String mediaId) {
        this.viewModel = viewModel;
        this.forceReconnect = forceReconnect;
        this.mediaId = mediaId;
    }

    @Override
    public void run() {
        if (viewModel.player != null) {
            viewModel.player.playFromMediaId(mediaId);
        }
    }
}
