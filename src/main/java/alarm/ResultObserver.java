package alarm;

import androidx.lifecycle.Observer;

import app.common.OneTimeEvent;
import app.navigation.NavigationStore;
import app.navigation.StationViewModel;
import app.player.MainActivityBase;

/**
 * The list the user looks at becomes the player's source of next and previous stations.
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
        if (item != null && activity.mainViewModel != null && activity.mainViewModel.player != null) {
            activity.mainViewModel.player.loadNavigationList(new StationViewModel.NavigationState(item));
        }
    }
}
