package alarm;

import androidx.lifecycle.Observer;

import app.common.OneTimeEvent;
import app.navigation.NavigationStore;
import app.navigation.StationViewModel;
import app.player.MainActivityBase;

/**
 * The list the user looks at becomes the player's source of next and previous stations; a genre
 * or region chosen in its list is stored as the navigation and opens in its tab.
 */
public final class ResultObserver implements Observer<OneTimeEvent<NavigationStore.ListItem>> {

    public final MainActivityBase activity;
    public final int kind;

    public ResultObserver(MainActivityBase activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(OneTimeEvent<NavigationStore.ListItem> event) {
        NavigationStore.ListItem item = event != null ? event.getContent() : null;
        if (item != null && item.toBundle() && activity.mainViewModel != null) {
            NavigationStore store = NavigationStore.getInstance(activity.getApplication());
            NavigationStore.NavigationData current = store.getNavigation();
            NavigationStore.NavigationData navigation = new NavigationStore.NavigationData(current != null ? current.page : 1, item);
            store.saveNavigation(navigation);
            if (activity.pagerAdapter != null) {
                activity.pagerAdapter.open(navigation);
            }
            activity.mainViewModel.selectedItem.setValue(navigation);
        }
        if (item != null && activity.mainViewModel != null && activity.mainViewModel.player != null) {
            activity.mainViewModel.player.loadNavigationList(new StationViewModel.NavigationState(item));
        }
    }
}
