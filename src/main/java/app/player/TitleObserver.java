package app.player;

import androidx.lifecycle.Observer;

/**
 * The view model's title is handed on to the screen's toolbar through the shared view model.
 */
public final class TitleObserver implements Observer<String> {

    public final MainActivityBase activity;

    public TitleObserver(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String title) {
        activity.publishTitle();
    }
}
