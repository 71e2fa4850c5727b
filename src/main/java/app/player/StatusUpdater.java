/*
 * Replays the selected page with a new list item: it builds NavigationData from the selected page
 * and the given status and plays it, and does nothing when no page is selected.
 */
package app.player;

import app.navigation.NavigationStore;

public final class StatusUpdater implements Runnable {

	public final PlayerViewModel viewModel;

	public final NavigationStore.ListItem status;

	public StatusUpdater(PlayerViewModel viewModel, NavigationStore.ListItem status) {
		this.viewModel = viewModel;
		this.status = status;
	}

	@Override
	public void run() {
		NavigationStore.NavigationData data = viewModel.selectedItem.getValue();
		if (data != null) {
			viewModel.playItem(new NavigationStore.NavigationData(data.page, status));
		}
	}
}
