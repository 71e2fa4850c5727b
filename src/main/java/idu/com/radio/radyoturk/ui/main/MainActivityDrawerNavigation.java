/*
 * Builds the player's main screen around a side drawer: initViews wires the toolbar, the drawer
 * toggle and the navigation view, and the mode callbacks keep the drawer's checked entry in step
 * with the screen shown by the base class. refreshTabBadge swaps the toolbar's drawer icon for an
 * up arrow when the current selection passes its toBundle() check. The options menu hooks up
 * search and the sleep timer item, whose icon setShutdownButtonIcon mirrors through a weak
 * reference. Results for request codes 400 and 500 restart the activity in place without
 * animation.
 */
package idu.com.radio.radyoturk.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.common.ThemeHelper;

import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

import listeners.ExpandableTransitionListener;

import app.navigation.NavigationStore;

import app.player.DefaultPlayerViewModel;
import app.player.DrawerClickListener;
import app.player.MainActivityBase;
import app.player.PlayerViewModel;
import app.player.SearchCloseListener;
import app.player.SearchExpandListener;
import app.player.SearchFocusListener;
import player.SearchQueryListener;

/**
 * Main screen variant that uses a side navigation drawer.
 */

public class MainActivityDrawerNavigation extends MainActivityBase {

    public static final int NO_FLAGS = 0;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    public WeakReference<MenuItem> shutdownMenuItem;

    @Override
    public View getContentView() {
        // Looks the drawer up lazily, so this works even when called before initViews has assigned
        // drawerLayout; later calls reuse the stored view.
        if (drawerLayout == null) {
            drawerLayout = findViewById(R.id.drawer);
        }
        return drawerLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_drawer_navigation;
    }

    @Override
    public Class<? extends PlayerViewModel> getViewModelClass() {
        return DefaultPlayerViewModel.class;
    }

    @Override
    public void initViews() {
        Toolbar toolbar =  findViewById(R.id.main_toolbar);
        toolbar.setTitleTextColor(ThemeHelper.resolveThemeColor(this,R.attr.themeColorTextActionBarTitle));
        // The toolbar becomes the support action bar before the toggle is built on it, so
        // getSupportActionBar() in refreshTabBadge refers to this toolbar.
        getDelegate().setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer);
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // ActionBarDrawerToggle calls this listener for navigation clicks only while its drawer
        // indicator is disabled, which refreshTabBadge does for a valid selection.
        drawerToggle.setToolbarNavigationClickListener(new DrawerClickListener(MainActivityDrawerNavigation.this, 1));
        /* Register the toggle as a drawer listener */
        // Appended, so listeners already registered are kept.
        drawerLayout.addDrawerListener(drawerToggle);
        // Syncing after registration makes the toggle's icon match the drawer's current open or
        // closed state.
        drawerToggle.syncState();
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new ExpandableTransitionListener(this));
    }

    @Override
    public void setShutdownButtonIcon(Drawable icon) {
        shutdownButton.setImageDrawable(icon);
        // The menu item exists only after onCreateOptionsMenu has run and its weak reference may
        // have been cleared since, so both are checked; the button itself is always updated.
        if (shutdownMenuItem != null && shutdownMenuItem.get() != null) {
            shutdownMenuItem.get().setIcon(icon);
        }
    }

    @Override
    public void showDefaultMode(NavigationStore.NavigationData viewData) {
        super.showDefaultMode(viewData);
        // Each mode override runs the base behaviour first, then checks the matching drawer entry:
        // default mode checks home, album mode radios, playlist mode records.
        navigationView.setCheckedItem(R.id.nav_item_home);
    }

    @Override
    public void showAlbumMode(NavigationStore.NavigationData viewData) {
        super.showAlbumMode(viewData);
        navigationView.setCheckedItem(R.id.nav_item_radios);
    }

    @Override
    public void showPlaylistMode(NavigationStore.NavigationData viewData) {
        super.showPlaylistMode(viewData);
        navigationView.setCheckedItem(R.id.nav_item_records);
    }

    @Override
    public void refreshTabBadge(NavigationStore.NavigationData viewData) {
        super.refreshTabBadge(viewData);
        // Both branches are skipped when getSupportActionBar() returns null. With no selection, or an invalid one,
        // the toggle gets f(true) and h() again; with a valid selection it gets f(false).
        if (getSupportActionBar() != null) {
            // selection is tested for null first, so toBundle() is only called on a real
            // selection.
            if (viewData.selection == null || !viewData.selection.toBundle()) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                drawerToggle.setDrawerIndicatorEnabled(true);
                drawerToggle.syncState();
            } else {
                drawerToggle.setDrawerIndicatorEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /* Recreate the activity without a transition animation */
        if (requestCode == 400) {
            if (resultCode == Activity.RESULT_OK) {
                // Restart pattern: flag set, activity finished, the same launching intent started
                // again, and both transition animations set to zero so the swap is not animated;
                // here it runs only on RESULT_OK.
                finishingForcibly = true;
                finish();
                Intent intent = getIntent();
                startActivity(intent);
                overridePendingTransition(NO_FLAGS, NO_FLAGS);
            }
        } else if (requestCode == 500) {
            // The result code is ignored here; the restart happens only when the application's
            // cache exists and its forceUpdateDataRequested flag is set, otherwise nothing is
            // done.
            if (((MainApplication) getApplication()).getCache() != null &&
                    ((MainApplication) getApplication()).getCache().forceUpdateDataRequested) {
                finishingForcibly = true;
                finish();
                Intent intent = getIntent();
                startActivity(intent);
                overridePendingTransition(NO_FLAGS, NO_FLAGS);
            }
        } else {
            // Any other request code is left to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press by closing; only with the drawer closed does back
        // reach the base class.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        /* Inflate the menu; this adds items to the action bar, if it is present. */
        getMenuInflater().inflate(R.menu.main_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // Search is wired only when the item exists and its action view is a SearchView; otherwise
        // searchMenuItem keeps whatever value it had.
        if (searchItem != null && searchItem.getActionView() instanceof SearchView) {
            searchMenuItem = searchItem;
            final SearchView searchView = (SearchView) searchItem.getActionView();
            // Maximum width lets the expanded field span the whole toolbar instead of the default
            // limit.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setIconifiedByDefault(true);
            searchView.setIconified(false);
            searchView.setOnQueryTextListener(new SearchQueryListener (this));
            searchItem.setOnActionExpandListener(new SearchExpandListener(this,menu,searchItem,searchView));
            searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
            searchView.setOnCloseListener(new SearchCloseListener(searchView,searchItem));
        }
        MenuItem shutdownItem = menu.findItem(R.id.action_shutdown_timer);
        if (shutdownItem != null) {
            // Because the item is held weakly, setShutdownButtonIcon must cope with it being
            // cleared; the icon is then refreshed from the current sleep timer value when the view
            // model and its live data exist.
            shutdownMenuItem = new WeakReference<>(shutdownItem);
            if (mainViewModel != null && mainViewModel.getSleepTimerLiveData() != null) {
                updateShutdownAlarm((Calendar) mainViewModel.getSleepTimerLiveData().getValue());
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        /* Open the alarm screen */
        if (id == R.id.action_manage_alarm) {
            // The alarm screen is started here only when showAdWithCallbacks returns false; when
            // it returns true this method starts nothing.
            if (!showAdWithCallbacks(null, observerCallbackThree)) {
                Intent intent = new Intent(this.getApplicationContext(), AlarmActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.action_shutdown_timer) {
            showShutdownTimerDialog();
        }
        // Handled items still fall through to the base class, whose result is returned for every
        // item.
        return super.onOptionsItemSelected(item);
    }
}
