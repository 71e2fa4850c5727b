/*
 * SeekBar listener that ignores drags while they happen. On release, it posts a SeekTask for the
 * bar's position to HandlerDispatcher's background handler. Nothing happens when the activity has
 * no view model.
 */
package app.player;

import android.widget.SeekBar;

import app.common.HandlerDispatcher;

/**
 * The big player's position bar (recordings): seeks to the chosen second when the user lets go.
 */
public final class DurationSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final MainActivityBase activity;

    public DurationSeekBarListener(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.mainViewModel != null) {
            HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
            // The bar counts in seconds and the seek takes milliseconds, so progress 42 seeks to
            // 42000.
            dispatcher.postWithDelay(dispatcher.getBackgroundHandler(),
                    new SeekTask(activity.mainViewModel, seekBar.getProgress() * 1000L), null);
        }
    }
}
