package app.player;

import app.navigation.NavigationStore;

/**
 * A tab whose list is not known yet was selected: the stored selection is published again, so the
 * screen shows what it holds.
 */
public final class TabSelectTask implements Runnable {

    public final PlayerViewModel viewModel;
    public final int position;

    public TabSelectTask(PlayerViewModel viewModel, int position) {
        this.viewModel = viewModel;
        this.position = position;
    }

    @Override
    public void run() {
        viewModel.selectedItem.postValue(NavigationStore.getInstance(viewModel.getApplication()).getNavigation());
    }
}
