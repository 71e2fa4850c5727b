package alarm;

import androidx.lifecycle.Observer;

import app.player.MainActivityBase;
import idu.com.radio.radyoturk.R;

/**
 * The player's favourite flag drawn on the main screen's favourite button: filled for a favourite,
 * outlined otherwise.
 */
public final class StateObserver implements Observer<Boolean> {

    public final MainActivityBase activity;
    public final int kind;

    public StateObserver(MainActivityBase activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Boolean favourite) {
        if (activity.favoriteButton != null) {
            activity.favoriteButton.setImageResource(Boolean.TRUE.equals(favourite)
                    ? R.drawable.ic_round_favorite_24px : R.drawable.ic_round_favorite_border_24px);
        }
    }
}
