/*
 * Runnable for the play/pause button that reads the media controller's playback state. Playing or
 * buffering leads to a pause through the transport controls. Any other state, including no state
 * or no controller, calls the player's play.
 */
package app.player;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * The play/pause button: pauses a playing stream, otherwise starts (or resumes) playback.
 */
public final class PlaybackToggleTask implements Runnable {

    public final PlayerViewModel viewModel;
    public final int kind;

    public PlaybackToggleTask(PlayerViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void run() {
        MediaControllerCompat controller = viewModel.player != null ? viewModel.player.mediaController : null;
        PlaybackStateCompat state = controller != null ? controller.getPlaybackState() : null;
        // Buffering counts as playing, so a press while a stream is loading pauses it instead of
        // starting it again.
        if (state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_BUFFERING)) {
            controller.getTransportControls().pause();
        } else if (viewModel.player != null) {
            viewModel.player.play();
        }
    }
}
