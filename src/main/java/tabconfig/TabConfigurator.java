package tabconfig;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.player.MainActivityBase;

/**
 * Gives each tab of the main screen the title of its list.
 */
public class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    public final MainActivityBase activity;

    public TabConfigurator(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.setText(activity.pagerAdapter.getTabTitle(position));
    }
}
