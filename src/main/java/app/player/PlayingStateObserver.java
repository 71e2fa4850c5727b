package app.player;

import androidx.lifecycle.Observer;

/**
 * While the toolbar search has focus the play buttons start the search's results, so the mini
 * player's button shows play.
 */
public final class PlayingStateObserver implements Observer<Boolean> {

    public final MainActivityBase activity;

    public PlayingStateObserver(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean searchFocused) {
        if (Boolean.TRUE.equals(searchFocused)) {
            activity.miniPlayPauseButton.setImageResource(idu.com.radio.radyoturk.R.drawable.ic_round_play_circle_filled_24px);
        } else if (activity.mainViewModel != null) {
            activity.updatePlayState(Boolean.TRUE.equals(activity.mainViewModel.isPlaying.getValue()));
        }
    }
}
