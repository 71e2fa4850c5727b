package app.billing;

import android.os.Build;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import idu.com.radio.radyoturk.service.RadioPlayerService;

import app.navigation.MediaBrowserConnection;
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
        i1.m_2.e_2.d_2 sessionRecord = null;
        // The action selects the target type: 0 a BillingManager, 1 a RadioPlayerService, anything
        // else a PlayerViewModel.
        switch (currentAction) {
            case 0:
                // Releases the billing client once no work is pending.
                BillingManager billingManager = (BillingManager) this.target;
                // The client is kept while runnables are still pending.
                if (billingManager.pendingRunnables.size() == 0) {
                    try {
                        // Any exception here, including one from a null client, is swallowed. The
                        // field is cleared either way.
                        billingManager.billingClient.b();
                        billingManager.billingClient = null;
                    } catch (Exception unused) {
                    }
                    billingManager.billingClient = null;
                }
                return;
            case 1:
                RadioPlayerService radioPlayerService = (RadioPlayerService) this.target;
                boolean running = RadioPlayerService.running;
                i1.m_2.d(radioPlayerService);
                MediaSessionCompat session = radioPlayerService.mediaSession;
                if (i1.m_2.c) {
                    Log.d("MediaRouter", "addMediaSessionCompat: " + session);
                }
                i1.m_2.e_2 router = i1.m_2.d;
                // The new session is stored before the API-level branch, so both paths see it. A
                // null session clears the current one.
                router.A = session;
                // From API 21 the previous record is released through a() before the new one
                // replaces it, and o() runs only for a non-null session.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (session != null) {
                        sessionRecord = router.new d_2(session);
                    }
                    i1.m_2.e_2.d_2 previousRecord = router.y;
                    if (previousRecord != null) {
                        previousRecord.a();
                    }
                    router.y = sessionRecord;
                    if (sessionRecord != null) {
                        router.o();
                        return;
                    }
                    return;
                }
                // Below API 21 the listener moves from the old session to the new one. A null B
                // throws before z changes, leaving the old session in place.
                MediaSessionCompat mediaSessionCompat = router.z;
                if (mediaSessionCompat != null) {
                    router.k(mediaSessionCompat.b());
                    MediaSessionCompat previousSession = router.z;
                    MediaSessionCompat.j_2 previousListener = router.B;
                    if (previousListener != null) {
                        previousSession.c.remove(previousListener);
                    } else {
                        throw new IllegalArgumentException("Listener may not be null");
                    }
                }
                router.z = session;
                if (session != null) {
                    MediaSessionCompat.j_2 sessionListener = router.B;
                    if (sessionListener != null) {
                        session.c.add(sessionListener);
                        // Only an active session is added, and only once: e() below 0 means it is
                        // not yet in h.
                        if (session.a.b()) {
                            Object sessionObject = session.b();
                            if (router.e(sessionObject) < 0) {
                                router.h.add(router.new g_2(sessionObject));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    throw new IllegalArgumentException("Listener may not be null");
                }
                return;
            default:
                // Does nothing unless both the controller and its d() are present.
                MediaBrowserConnection connection = ((PlayerViewModel) this.target).browserConnection;
                MediaControllerCompat controller = connection.mediaController;
                if (controller != null && controller.d() != null) {
                    connection.mediaController.d().h();
                    return;
                }
                return;
        }
    }
}
