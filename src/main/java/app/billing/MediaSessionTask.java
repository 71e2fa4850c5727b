/*
 * Runs one of three jobs picked by the action code, casting the target to the type that job needs.
 * Action 0 shuts down the billing manager's client once no queued work remains. Action 1 connects
 * the media router to the radio service's media session. Any other action skips playback to the
 * previous item through the player's media controller.
 */
package app.billing;

import androidx.mediarouter.media.MediaRouter;

import android.os.Build;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import idu.com.radio.radyoturk.service.RadioPlayerService;


import app.player.PlayerViewModel;

public final class MediaSessionTask implements Runnable {
    public final int action;
    public final Object target;

    public MediaSessionTask(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int currentAction = this.action;
        switch (currentAction) {
            case 0:
                // Releases the billing client once no work is pending.
                BillingManager billingManager = (BillingManager) this.target;
                // While runnables are still pending, the client is left connected and nothing
                // changes.
                if (billingManager.pendingRunnables.size() == 0) {
                    // Failures from endConnection are ignored and the client reference is cleared
                    // either way, so later code sees no client.
                    try {
                        billingManager.billingClient.endConnection();
                        billingManager.billingClient = null;
                    } catch (Exception unused) {
                    }
                    billingManager.billingClient = null;
                }
                return;
            case 1:
                RadioPlayerService radioPlayerService = (RadioPlayerService) this.target;
                // Lets the media router follow the service's session.
                MediaRouter.getInstance(radioPlayerService).setMediaSessionCompat(radioPlayerService.mediaSession);
                return;
            default:
                app.navigation.PlayerViewModel connection = ((PlayerViewModel) this.target).player;
                MediaControllerCompat controller = connection.mediaController;
                if (controller != null && controller.getTransportControls() != null) {
                    connection.mediaController.getTransportControls().skipToPrevious();
                    return;
                }
                return;
        }
    }
}
