/*
 * Turns the chosen selection into a new navigation state, loads it into the player as its list,
 * and only then starts playback, so play acts on the new queue.
 */
package tasks;

import app.navigation.NavigationStore;
import app.navigation.StationViewModel;
import app.player.PlayerViewModel;

/**
 * Plays a chosen list: its items become the player's queue and playback starts.
 */
public final class PlayItemTask implements Runnable {

    public final PlayerViewModel viewModel;
    public final NavigationStore.NavigationData navigation;
    public final int kind;

    public PlayItemTask(PlayerViewModel viewModel, NavigationStore.NavigationData navigation, int kind) {
        this.viewModel = viewModel;
        this.navigation = navigation;
        this.kind = kind;
    }

    @Override
    public void run() {
        // If the player, the navigation data or its selection is null, the task does nothing and
        // reports no error.
        if (viewModel.player != null && navigation != null && navigation.selection != null) {
            viewModel.player.loadNavigationList(new StationViewModel.NavigationState(navigation.selection));
            viewModel.player.play();
        }
    }
}
