package actions;

import app.navigation.NavigationStore;
import app.player.PlayerViewModel;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

/**
 * Closes the search (kind 2): the last page that was not the search, which the settings keep,
 * becomes the stored and published selection again, so the main screen shows its tabs.
 */
public final class CloseTask implements Runnable {

    public final PlayerViewModel viewModel;
    public final int kind;

    public CloseTask(PlayerViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void run() {
        NavigationStore.NavigationData last = PreferencesManager.getInstance(viewModel.getApplication()).getNavigationData();
        NavigationStore.getInstance(viewModel.getApplication()).saveNavigation(last);
        viewModel.selectedItem.postValue(last);
    }
}
