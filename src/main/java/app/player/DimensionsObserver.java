/*
 * Observer that shows a volume pair on the activity's volume bar; a null pair or a missing bar is
 * ignored.
 */
package app.player;

import androidx.lifecycle.Observer;

/**
 * The volume (current, maximum) shown on the big player's volume bar.
 */
public final class DimensionsObserver implements Observer<PlayerViewModel.IntPair> {

    public final MainActivityBase activity;
    public final int kind;

    public DimensionsObserver(MainActivityBase activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(PlayerViewModel.IntPair volume) {
        if (volume != null && activity.volumeControl != null) {
            // The maximum is set first because the bar clamps progress to its maximum: progress 12
            // set under an old maximum of 10 would stay at 10.
            activity.volumeControl.setMax(volume.second);
            activity.volumeControl.setProgress(volume.first);
        }
    }
}
