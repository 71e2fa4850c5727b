/*
 * Reads the stored navigation from NavigationStore, wraps its selection in a NavigationState for
 * the player's loadNavigationList and, when playWhenReady is set, calls play. Without a player,
 * stored navigation or selection, it does nothing.
 */
package app.player;

import app.navigation.NavigationStore;
import app.navigation.StationViewModel;

/**
 * Loads the list of the stored selection into the player's queue, and plays it when asked to.
 */
public final class LoadStationsTask implements Runnable {

    public final PlayerViewModel viewModel;
    public final boolean playWhenReady;

    public LoadStationsTask(PlayerViewModel viewModel, boolean playWhenReady) {
        this.viewModel = viewModel;
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void run() {
        NavigationStore.NavigationData navigation = NavigationStore.getInstance(viewModel.getApplication()).getNavigation();
        if (viewModel.player != null && navigation != null && navigation.selection != null) {
            viewModel.player.loadNavigationList(new StationViewModel.NavigationState(navigation.selection));
            // play is called after the list has been handed to the player, on the same thread.
            if (playWhenReady) {
                viewModel.player.play();
            }
        }
    }
}
