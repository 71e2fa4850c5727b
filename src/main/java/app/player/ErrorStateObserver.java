package app.player;

import androidx.lifecycle.Observer;

import idu.com.radio.radyoturk.R;

/**
 * A playback error shows the error text in the players' subtitle lines.
 */
public final class ErrorStateObserver implements Observer<Boolean> {

    public final MainActivityBase activity;

    public ErrorStateObserver(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean error) {
        if (Boolean.TRUE.equals(error)) {
            activity.miniPlayerSubtitle.setText(R.string.playbackstate_error);
            activity.metaDataText.setText(R.string.playbackstate_error);
        }
    }
}
