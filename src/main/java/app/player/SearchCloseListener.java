/*
 * Keeps the SearchView's default close behavior by returning false; the view and menu item it
 * stores are not read here.
 */
package app.player;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

public final class SearchCloseListener implements SearchView.OnCloseListener {
    public final MenuItem searchMenuItem;
    public final SearchView searchView;

    public SearchCloseListener(SearchView searchView2, MenuItem menuItem) {
        this.searchView = searchView2;
        this.searchMenuItem = menuItem;
    }

    @Override
    public boolean onClose() {
        // Returning false lets SearchView clear its query and close as usual.
        return false;
    }
}
