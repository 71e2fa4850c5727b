package app.player;

import app.navigation.NavigationStore;

/**
 * A tab was selected: its list (id, such as 110) becomes the stored and published selection of the
 * current page.
 */
public final class TabPositionTask implements Runnable {

    public final PlayerViewModel viewModel;
    public final int position;
    public final int id;

    public TabPositionTask(PlayerViewModel viewModel, int position, int id) {
        this.viewModel = viewModel;
        this.position = position;
        this.id = id;
    }

    @Override
    public void run() {
        NavigationStore store = NavigationStore.getInstance(viewModel.getApplication());
        NavigationStore.NavigationData current = store.getNavigation();
        // The search list (910) is on the search page, though the store may not hold that page yet
        // when the search's tab shows.
        int page = id == 910 ? 900 : current != null ? current.page : 1;
        NavigationStore.NavigationData selection = new NavigationStore.NavigationData(page, id);
        store.saveNavigation(selection);
        viewModel.selectedItem.postValue(selection);
    }
}
