package player;

import app.db.LongUtils;
import app.navigation.ListLoadTask;
import app.navigation.StationViewModel;
import app.navigation.UnmarkFavoriteTask;
import app.player.PlayerViewModel;

/**
 * The big player's favourite button: marks the shown station or recording as a favourite, or
 * unmarks it when it already is one. The result arrives as the player's error events, which
 * show the added or removed snackbar.
 */
public final class PlayerController {

    public final PlayerViewModel viewModel;

    public PlayerController(PlayerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void handleAction() {
        LongUtils item = viewModel.station.getValue();
        if (item == null) {
            return;
        }
        viewModel.nowPlaying.setValue(item);
        boolean favourite = item.isRadio()
                ? item.radio != null && Boolean.TRUE.equals(item.radio.favorite)
                : item.recording != null && Boolean.TRUE.equals(item.recording.favourite);
        StationViewModel repository = StationViewModel.getInstance(viewModel.getApplication());
        if (favourite) {
            repository.execute(new UnmarkFavoriteTask(repository, viewModel.nowPlaying, viewModel.retryErrorEvent));
        } else {
            repository.execute(new ListLoadTask(repository, viewModel.nowPlaying, viewModel.errorEvent));
        }
    }
}
