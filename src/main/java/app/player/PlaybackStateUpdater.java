/*
 * Saves a page index and size to NavigationStore, then asks the view model to play whatever the
 * store now holds. Only the page decides whether to save: with page 3 and size 10 stored, index 3
 * with size 12 saves nothing and plays the size-10 data.
 */
package app.player;

import app.navigation.NavigationStore;

public final class PlaybackStateUpdater implements Runnable {

	public final PlayerViewModel viewModel;

	public final int index;

	public final int size;

	public PlaybackStateUpdater(PlayerViewModel viewModel, int index, int size) {
		this.viewModel = viewModel;
		this.index = index;
		this.size = size;
	}

	@Override
	public void run() {

		NavigationStore store = NavigationStore.getInstance(viewModel.getApplication());
		NavigationStore.NavigationData current = store.getNavigation();
		// only replace the stored page when it differs
		if (current == null || current.page != index) {
			store.saveNavigation(new NavigationStore.NavigationData(index, size));
		}
		viewModel.playItem(store.getNavigation());
	}
}
