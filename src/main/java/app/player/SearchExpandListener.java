/*
 * Drives entering and leaving search mode through the search menu item. On expand it hides the
 * other menu items, shows the keyboard, and switches the pager to a single search tab when the
 * pager is in another mode. It then posts a mode change to the view model and refills the query
 * from the shared view model's last message. On collapse it either defers to back handling while
 * the motion layout is collapsed, or leaves search by posting a CloseTask, hiding the keyboard and
 * rebuilding the options menu.
 */
package app.player;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

import app.common.HandlerDispatcher;
import app.navigation.ViewActionTask;
import app.touch.MainViewModel;


import actions.CloseTask;

import java.util.ArrayList;

public class SearchExpandListener implements MenuItem.OnActionExpandListener {
    public final MainActivityBase fragment;
    public final Menu menu;
    public final MenuItem searchMenuItem;
    public final SearchView searchView;

    public SearchExpandListener(MainActivityBase mainActivity, Menu menu2, MenuItem menuItem, SearchView searchView2) {
        this.fragment = mainActivity;
        this.menu = menu2;
        this.searchMenuItem = menuItem;
        this.searchView = searchView2;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        MainActivityBase mainActivity = this.fragment;
        Menu menu2 = this.menu;
        MenuItem menuItem2 = this.searchMenuItem;
        // Compares by reference, so only the search item itself stays visible.
        for (int i = 0; i < menu2.size(); i++) {
            MenuItem item = menu2.getItem(i);
            if (item != menuItem2) {
                item.setVisible(false);
            }
        }
        MainActivityBase.focusAndShowKeyboard(this.fragment, this.searchView);
        pager.TabAdapter pagerAdapter = this.fragment.pagerAdapter;
        String str = null;
        boolean showSearchTab = false;
        // A null pager adapter, or one already in mode 900, leaves the tabs as they are, so a
        // second expand does not overwrite the remembered position.
        if (pagerAdapter != null && pagerAdapter.mode != 900) {
            showSearchTab = true;
        }
        if (showSearchTab) {
            // The position is remembered before setTabs replaces the tabs, so it is still the
            // user's tab.
            mainActivity.pagerAdapter.rememberPosition(this.fragment.mainPager.getCurrentItem());
            this.fragment.tabLayout.setVisibility(View.GONE);
            ArrayList<pager.RadioStation> stations = new ArrayList<>();
            // The tab list is replaced with a single station built for 910.
            stations.add(pager.RadioStation.StationFactory.create(mainActivity, 910));
            mainActivity.pagerAdapter.setTabs(900, stations, null);
        }
        PlayerViewModel playerViewModel = this.fragment.mainViewModel;
        if (playerViewModel != null) {
            HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
            // Skipped while the view model is null, but the pager switch above still happens.
            dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), new SearchModeTask(playerViewModel, 900), null);
        }
        MainViewModel mainViewModel = this.fragment.sharedViewModel;
        if (mainViewModel != null && mainViewModel.lastMessage.getValue() != null) {
            str = this.fragment.sharedViewModel.lastMessage.getValue();
        }
        // A null or blank last message leaves the query empty.
        if (str != null && !str.trim().isEmpty()) {
            // Posted to the view's queue so it runs after the expansion has settled.
            this.searchView.post(new ViewActionTask(this.searchView, str, 1));
        }
        // Returning true lets the item expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // While the motion layout is collapsed or collapsing, the collapse becomes a back press,
        // and returning false keeps the search view open.
        if (this.fragment.motionLayout.isCollapsed() || this.fragment.motionLayout.isCollapsing()) {
            this.fragment.onBackPressed();
            // keyboardShown is kept up to date by SearchFocusListener, so the keyboard comes back
            // only if it was up before.
            if (this.fragment.keyboardShown) {
                MainActivityBase.focusAndShowKeyboard(this.fragment, this.searchView);
            }
            return false;
        }
        PlayerViewModel playerViewModel = this.fragment.mainViewModel;
        if (playerViewModel != null) {
            HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
            dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), new CloseTask(playerViewModel, 2), null);
        }
        MainActivityBase mainActivity = this.fragment;
        SearchView searchView2 = this.searchView;
        // Cleared before focus leaves, so SearchFocusListener finds the flag already false.
        mainActivity.keyboardShown = false;
        searchView2.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) mainActivity.getSystemService("input_method");
        // The service lookup can return null, in which case the keyboard is left as it is.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchView2.getWindowToken(), 1);
        }
        // Rebuilding the menu brings back the items hidden on expand.
        this.fragment.invalidateOptionsMenu();
        return true;
    }
}
