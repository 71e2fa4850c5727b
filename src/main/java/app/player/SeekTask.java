/*
 * Seeks the player's media session to a fixed position in milliseconds, and does nothing while the
 * connection has no media controller or its transport controls are null.
 */
package app.player;

import android.support.v4.media.session.MediaControllerCompat;



public final class SeekTask implements Runnable {

	public final PlayerViewModel viewModel;

	public final long position;

	public SeekTask(PlayerViewModel viewModel, long position) {
		this.viewModel = viewModel;
		this.position = position;
	}

	@Override
	public void run() {
		app.navigation.PlayerViewModel connection = viewModel.player;
		MediaControllerCompat controller = connection.mediaController;
		if (controller != null && controller.getTransportControls() != null) {
			connection.mediaController.getTransportControls().seekTo(position);
		}
	}
}
