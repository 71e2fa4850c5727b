/*
 * Handles the next button by posting an AdapterRefreshTask for the activity's view model to the
 * shared background handler. When autoplay is on it also asks the activity to show an ad. It does
 * nothing while the view model is null.
 */
package app.player;

import android.view.View;

import app.billing.AdapterRefreshTask;
import app.common.HandlerDispatcher;

public final class NextClickListener implements View.OnClickListener {
    public final MainActivityBase fragment;

    public NextClickListener(MainActivityBase mainActivity) {
        this.fragment = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        PlayerViewModel playerViewModel = this.fragment.mainViewModel;
        if (playerViewModel != null) {
            HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
            // Runs on the background handler, so the click returns before the task does its work.
            dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), new AdapterRefreshTask(playerViewModel, 1), null);
            if (this.fragment.autoPlayEnabled) {
                this.fragment.showAd();
            }
        }
    }
}
