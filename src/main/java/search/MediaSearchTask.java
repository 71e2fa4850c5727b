package search;

import app.player.PlayerViewModel;

/**
 * Plays what a voice or text search asks for, through the service's play-from-search.
 */
public final class MediaSearchTask implements Runnable {

    public final PlayerViewModel viewModel;
    public final String query;
    public final int kind;

    public MediaSearchTask(PlayerViewModel viewModel, String query, int kind) {
        this.viewModel = viewModel;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (viewModel.player != null) {
            viewModel.player.playFromSearch(query);
        }
    }
}
