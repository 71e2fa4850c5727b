/*
 * SeekBar listener that passes the bar's progress to the media controller's setVolumeTo while the
 * user drags, with no flags; touch start and stop do nothing.
 */
package app.player;

import android.widget.SeekBar;

/**
 * The big player's volume bar: sets the session's volume as the user drags it.
 */
public final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final MainActivityBase activity;

    public VolumeSeekBarListener(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PlayerViewModel viewModel = activity.mainViewModel;
        // fromUser leaves out changes set in code, such as DimensionsObserver updating the bar, so
        // a volume that is only being shown is not sent back to the session.
        if (fromUser && viewModel != null && viewModel.player != null && viewModel.player.mediaController != null) {
            viewModel.player.mediaController.setVolumeTo(progress, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
