package app.player;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab changes on the main screen: a selected tab becomes the current list.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final MainActivityBase activity;

    public TabSelectedListener(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.onPositionSelected(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
