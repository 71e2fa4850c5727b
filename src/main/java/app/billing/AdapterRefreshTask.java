/*
 * Runs one of two jobs chosen by the action code given at construction, casting the target to the
 * type that job needs. Action 0 refreshes the billing list of the activity held by an updates
 * listener. Any other action skips playback to the next item through the player's media
 * controller.
 */
package app.billing;

import android.support.v4.media.session.MediaControllerCompat;


import app.player.PlayerViewModel;

public final class AdapterRefreshTask implements Runnable {
    public final int action;
    public final Object target;

    public AdapterRefreshTask(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ((BillingBaseActivity.UpdatesListener) this.target).activity.adapter.notifyDataSetChanged();
                return;
            default:
                app.navigation.PlayerViewModel connection = ((PlayerViewModel) this.target).player;
                MediaControllerCompat controller = connection.mediaController;
                if (controller != null && controller.getTransportControls() != null) {
                    connection.mediaController.getTransportControls().skipToNext();
                    return;
                }
                return;
        }
    }
}
