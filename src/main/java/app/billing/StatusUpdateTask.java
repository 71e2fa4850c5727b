/*
 * Runs one of two jobs picked by the action code. Action 0 refreshes the billing list of the
 * activity behind an updates listener. Any other action pushes stored navigation state into the
 * player view model and, when the preferences ask for auto-play at app start, loads stations with
 * true.
 */
package app.billing;

import idu.com.radio.radyoturk.preferences.PreferencesManager;

import app.navigation.NavigationStore;
import app.navigation.StationViewModel;
import app.player.PlayerViewModel;

public final class StatusUpdateTask implements Runnable {
    public final int action;
    public final Object target;

    public StatusUpdateTask(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ((BillingBaseActivity.UpdatesListener) this.target).activity.adapter.notifyDataSetChanged();
                return;
            default:
                PlayerViewModel playerViewModel = (PlayerViewModel) this.target;
                // Copies the stored navigation and the current item's id, as text, into the view
                // model.
                playerViewModel.selectedItem.postValue(NavigationStore.getInstance(playerViewModel.getApplication()).getNavigation());
                playerViewModel.title.postValue(String.valueOf(StationViewModel.getInstance(playerViewModel.getApplication()).currentItem.itemId));
                // With auto-play off, the view model gets only the navigation and title values,
                // and no station load starts.
                if (PreferencesManager.getInstance(playerViewModel.getApplication().getApplicationContext()).getAutoPlayByAppStart()) {
                    playerViewModel.loadStations(true);
                    return;
                }
                return;
        }
    }
}
