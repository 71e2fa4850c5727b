package listeners;

import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;

import app.common.HandlerDispatcher;
import app.player.SearchModeTask;
import idu.com.helperlib.motionLayout.ExpandableMotionLayout;
import idu.com.helperlib.motionLayout.GestureMotionLayout;
import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * Two listeners under one name. On an ExpandableMotionLayout it carries the layout, which
 * GestureMotionLayout reads back from it when a transition completes. On the main screen it takes
 * the drawer's items: the three pages switch the shown page, and the settings open for a result
 * (request 400), so the main screen rebuilds after a change.
 */
public final class ExpandableTransitionListener implements GestureMotionLayout.TransitionCompletedListener,
        NavigationView.OnNavigationItemSelectedListener {

    /** The motion layout, or the main screen for the drawer. */
    public final Object layout;

    public ExpandableTransitionListener(ExpandableMotionLayout layout) {
        this.layout = layout;
    }

    public ExpandableTransitionListener(MainActivityDrawerNavigation activity) {
        this.layout = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        MainActivityDrawerNavigation activity = (MainActivityDrawerNavigation) layout;
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_item_settings) {
            activity.startActivityForResult(new Intent(activity, PreferencesActivity.class), 400);
            return false;
        }
        int page = id == R.id.nav_item_radios ? 100 : id == R.id.nav_item_records ? 300 : 1;
        if (activity.mainViewModel != null) {
            HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
            dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), new SearchModeTask(activity.mainViewModel, page), null);
        }
        return true;
    }
}
