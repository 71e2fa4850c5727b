/*
 * Posts a PlaybackTask of kind 2 for the activity's view model to the HandlerDispatcher background
 * handler, with null as the third argument; clicks are ignored while mainViewModel is null.
 */
package app.player;

import android.view.View;

import app.actions.PlaybackTask;
import app.common.HandlerDispatcher;

public final class HostClickListener implements View.OnClickListener {

	public final MainActivityBase fragment;

	public HostClickListener(MainActivityBase fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		PlayerViewModel viewModel = fragment.mainViewModel;
		if (viewModel != null) {
			final HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
			PlaybackTask task = new PlaybackTask(viewModel, 2);
			dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), task, null);
		}
	}
}
