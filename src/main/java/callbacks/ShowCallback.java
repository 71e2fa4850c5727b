/*
 * Undoes a favourite mark by queuing a task on the station repository, but only while the same
 * item is still playing.
 */
package callbacks;

import app.db.LongUtils;
import app.navigation.StationViewModel;
import app.navigation.UnmarkFavoriteTask;
import app.player.MainActivityBase;
import app.player.PlayerViewModel;

/**
 * "Undo" on the favourite-added snackbar: the playing item is taken out of the favourites again.
 */
public final class ShowCallback implements Runnable {

    public final MainActivityBase activity;
    public final LongUtils media;
    public final int kind;

    public ShowCallback(MainActivityBase activity, LongUtils media, int kind) {
        this.activity = activity;
        this.media = media;
        this.kind = kind;
    }

    @Override
    public void run() {
        PlayerViewModel viewModel = activity.mainViewModel;
        // Compares by reference, so the undo acts only when nowPlaying still holds the very object
        // captured with the snackbar; once playback has moved on, it does nothing.
        if (viewModel != null && viewModel.nowPlaying.getValue() == media) {
            StationViewModel repository = StationViewModel.getInstance(activity.getApplication());
            // The task gets the live nowPlaying and errorEvent holders, so it reads the item there
            // and reports any failure to the screen.
            repository.execute(new UnmarkFavoriteTask(repository, viewModel.nowPlaying, viewModel.errorEvent));
        }
    }
}
