package app.player;

import app.navigation.NavigationStore;
import pager.RadioStation;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.util.List;

/**
 * A page was chosen, in the drawer or by opening the search: its first list (the first home tab,
 * or 110, 310 and 910 for the station, recording and search pages) becomes the stored and
 * published selection.
 */
public final class SearchModeTask implements Runnable {

    public final PlayerViewModel viewModel;
    public final int page;

    public SearchModeTask(PlayerViewModel viewModel, int page) {
        this.viewModel = viewModel;
        this.page = page;
    }

    @Override
    public void run() {
        int listId = page + 10;
        if (page == 1) {
            List<RadioStation> tabs = PreferencesManager.getInstance(viewModel.getApplication())
                    .getHomePageConfigurations(viewModel.getApplication());
            listId = tabs.isEmpty() ? 110 : tabs.get(0).id;
        }
        NavigationStore.NavigationData selection = new NavigationStore.NavigationData(page, listId);
        NavigationStore.getInstance(viewModel.getApplication()).saveNavigation(selection);
        viewModel.selectedItem.postValue(selection);
    }
}
