/*
 * Drawer click handler whose kind, fixed at construction, picks the action: kind 0 toggles
 * playback on the activity, and any other kind treats the same target as a
 * MainActivityDrawerNavigation that may go back.
 */
package app.player;

import android.view.View;

import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

public final class DrawerClickListener implements View.OnClickListener {

	/**
	 * Stored as Object so one field serves both casts in onClick; the constructor only accepts a
	 * MainActivityBase.
	 */
	public final Object target;
	public final int kind;

	public DrawerClickListener(MainActivityBase target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onClick(final View v) {
		switch (kind) {
			case 0:
				((MainActivityBase) target).togglePlayback();
				break;
			default:
				MainActivityDrawerNavigation activity = (MainActivityDrawerNavigation) target;
				// go back only when the current page has a parent to return to
				if (activity.navigationView != null && activity.drawerLayout != null
						&& activity.mainViewModel.selectedItem.getValue() != null
						&& activity.mainViewModel.selectedItem.getValue().selection.toBundle()) {
					activity.onBackPressed();
				}
				break;
		}
	}
}
