package player;

import androidx.appcompat.widget.SearchView;

import app.player.MainActivityBase;

/**
 * The toolbar search: every change of the query becomes the shared view model's last message,
 * which the search list (910) filters by. Submitting only hides the keyboard.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final MainActivityBase activity;

    public SearchQueryListener(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (activity.getCurrentFocus() != null) {
            activity.getCurrentFocus().clearFocus();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (activity.sharedViewModel != null) {
            activity.sharedViewModel.lastMessage.setValue(newText);
        }
        return true;
    }
}
