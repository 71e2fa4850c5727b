/*
 * Handles the previous button by posting a MediaSessionTask for the activity's view model to the
 * shared background handler. When autoplay is on it also asks the activity to show an ad. It does
 * nothing while the view model is null.
 */
package app.player;

import android.view.View;

import app.billing.MediaSessionTask;
import app.common.HandlerDispatcher;

public final class PreviousClickListener implements View.OnClickListener {
    public final MainActivityBase fragment;

    public PreviousClickListener(MainActivityBase mainActivity) {
        this.fragment = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        PlayerViewModel playerViewModel = this.fragment.mainViewModel;
        if (playerViewModel != null) {
            HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
            // The task runs later on the background handler, not within the click.
            dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), new MediaSessionTask(playerViewModel, 2), null);
            if (this.fragment.autoPlayEnabled) {
                this.fragment.showAd();
            }
        }
    }
}
