/*
 * One Observer class serves two targets, chosen by kind. Kind 0 refills a RingtonePickerFragment's
 * adapter with a new ringtone list. Any other kind applies NavigationStore.NavigationData to a
 * MainActivityBase: the page value picks a display mode or expands the search view, and the
 * selection then sets the list name, the matching tab's title and selection, and the tab badge.
 */
package alarm.support;

import android.view.MenuItem;
import android.widget.ArrayAdapter;

import androidx.lifecycle.Observer;

import app.navigation.NavigationStore;
import app.player.MainActivityBase;
import pager.TabAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public final class ListResultObserver implements Observer {
	public final Object target;
	public final int kind;
	
	public ListResultObserver(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	
	@Override
	public final void onChanged(Object obj) {
		switch (kind) {
			case 0:
				RingtonePickerFragment fragment = (RingtonePickerFragment) target;
				ArrayList<RingtoneItem> items = (ArrayList<RingtoneItem>) obj;
				ArrayAdapter adapter = fragment.ringtoneAdapter;
				// Notifying is turned off so that clear and addAll do not each trigger a refresh.
				// One notifyDataSetChanged follows, then notifying is turned back on for later
				// changes.
				adapter.setNotifyOnChange(false);
				adapter.clear();
				adapter.addAll(items);
				adapter.notifyDataSetChanged();
				adapter.setNotifyOnChange(true);
				break;
			default:
				MainActivityBase activity = (MainActivityBase) target;
				NavigationStore.NavigationData navData = (NavigationStore.NavigationData) obj;
				if (navData != null) {
					int type = navData.page;
					// Other page values only skip the mode switch; the name and tab updates below
					// still run.
					if (type == 1) {
						activity.showDefaultMode(navData);
					} else if (type == 100) {
						activity.showAlbumMode(navData);
					} else if (type == 300) {
						activity.showPlaylistMode(navData);
					} else if (type == 900) {
						// Expand the menu item's action view if it is collapsed
						MenuItem menuItem = activity.searchMenuItem;
						if (menuItem != null && !menuItem.isActionViewExpanded()) {
							activity.searchMenuItem.expandActionView();
						}
					}
					NavigationStore.ListItem navItem = navData.selection;
					if (navItem != null) {
						String name = navItem.getName();
						// With a name, the item's title resource is paired with that name. Without
						// one, the page title is paired with the item title. Integer.MIN_VALUE
						// means no resource and is passed on as null.
						if (name != null) {
							int itemTitleRes;
							if (navData.selection != null) {
								itemTitleRes = NavigationStore.ListItem.getTitleRes(navData.selection.itemId);
							} else {
								itemTitleRes = Integer.MIN_VALUE;
							}
							activity.setListName(itemTitleRes != Integer.MIN_VALUE ? activity.getString(itemTitleRes) : null,
									navData.selection.getName());
						} else {
							int typeTitleRes = NavigationStore.NavigationData.getPageTitle(navData.page);
							int itemTitleRes;
							if (navData.selection != null) {
								itemTitleRes = NavigationStore.ListItem.getTitleRes(navData.selection.itemId);
							} else {
								itemTitleRes = Integer.MIN_VALUE;
							}
							activity.setListName(typeTitleRes != Integer.MIN_VALUE ? activity.getString(typeTitleRes) : null,
									itemTitleRes != Integer.MIN_VALUE ? activity.getString(itemTitleRes) : null);
						}
						TabAdapter tabsAdapter = activity.pagerAdapter;
						if (tabsAdapter != null) {
							int index = tabsAdapter.getPositionForId(navData.selection.itemId);
							// The index is checked against the adapter's item count here and
							// against tabs.size() below, and each check guards its own use.
							if (index >= 0 && index < activity.pagerAdapter.getItemCount()) {
								TabAdapter currentAdapter = activity.pagerAdapter;
								String tabName = navData.selection.getName();
								if (index < currentAdapter.tabs.size()) {
									// A list without a genre or region keeps its tab's own title.
									currentAdapter.tabs.get(index).title = tabName != null ? tabName : currentAdapter.tabs.get(index).defaultTitle;
								}
								TabLayout.Tab tab = activity.tabLayout.getTabAt(index);
								if (tab != null) {
									// updatingTabs is true only while the tab is changed from
									// code, and is reset right after.
									activity.updatingTabs = true;
									tab.setText(activity.pagerAdapter.getTabTitle(index));
									tab.select();
									activity.updatingTabs = false;
								}
							}
						}
						activity.refreshTabBadge(navData);
					}
				}
				break;
		}
	}
}
