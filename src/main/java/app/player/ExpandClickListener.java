/*
 * Click handler for the player, with the action chosen by kind. Kind 0 acts only while the motion
 * layout is expanded: it reloads stations when search is focused, then collapses the layout unless
 * showAdWithCallbacks reports that the ad took over. Any other kind goes back.
 */
package app.player;

import android.view.View;

import idu.com.helperlib.motionLayout.ExpandableMotionLayout;

public final class ExpandClickListener implements View.OnClickListener {

	public final MainActivityBase fragment;
	public final int kind;

	public ExpandClickListener(MainActivityBase fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		switch (kind) {
			case 0:
				/*
				 * When the player is expanded, collapse it unless showing an ad takes over.
				 */
				if (fragment.motionLayout.isExpanded()) {

					boolean shouldReloadStations = false;
					// The value is compared to Boolean.TRUE by identity, so a null value counts as
					// not focused.
					if (fragment.mainViewModel != null && fragment.mainViewModel.isSearchFocused.getValue() == Boolean.TRUE) {
						shouldReloadStations = true;
					}

					if (shouldReloadStations) {

						fragment.mainViewModel.loadStations(false);
					}

					if (Boolean.TRUE == null) {
						throw new IllegalArgumentException("null values in Event are not allowed.");
					}

					// Expansion is checked again after the reload; if the layout is no longer
					// expanded, showAd is called instead of collapsing.
					if (fragment.motionLayout.isExpanded()) {
						if (!fragment.showAdWithCallbacks(fragment.dismissedListener,
								fragment.finishedListener
						)) {
							ExpandableMotionLayout layout = fragment.motionLayout;
							layout.transitionToState(layout.collapsedStateId);
						}
					} else {
						fragment.showAd();
					}
				}
				break;
			default:
				fragment.onBackPressed();
				break;
		}
	}
}
