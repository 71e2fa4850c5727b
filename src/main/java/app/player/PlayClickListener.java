/*
 * Handles the play button, but only while the view model says playback is on; otherwise the click
 * does nothing. While buffering it posts a StopPlaybackTask, and otherwise a ControlTask. Either
 * task runs on the shared background handler.
 */
package app.player;

import android.view.View;

import app.common.HandlerDispatcher;
import playback.ControlTask;

public final class PlayClickListener implements View.OnClickListener {
    public final MainActivityBase fragment;

    public PlayClickListener(MainActivityBase mainActivity) {
        this.fragment = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        PlayerViewModel playerViewModel = this.fragment.mainViewModel;
        // A null isPlaying value counts as not playing. The Boolean.TRUE reference check matches
        // autoboxed true values.
        if (playerViewModel != null && playerViewModel.isPlaying.getValue() == Boolean.TRUE) {
            if (playerViewModel.isBuffering.getValue() == Boolean.TRUE) {
                final HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
                dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), new StopPlaybackTask(playerViewModel), null);
                // Returning here keeps ControlTask from also being posted after the stop.
                return;
            }
            final HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
            dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), new ControlTask(playerViewModel, 1), null);
        }
    }
}
