/*
 * Listens to an interstitial that has finished loading and reaches the manager's shared fields
 * through the AdLoadCallback that created it. Opening resets the page-view count and stores the
 * show time. Closing detaches this listener and clears the manager's ad so another can load. Each
 * side runs its one-shot weak listener, then drops it.
 */
package ads.interstitial;

import idu.com.radio.radyoturk.preferences.PreferencesManager;

import com.google.android.gms.ads.AdListener;

/**
 * Follows a loaded interstitial: its opening records the show, its closing frees the slot.
 */
public class InterstitialAdCallback extends AdListener {

    public final InterstitialAdManager.AdLoadCallback owner;

    public InterstitialAdCallback (InterstitialAdManager.AdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {

        if (owner.manager.ad != null) {
            // A plain listener is swapped in so later events from the spent ad no longer reach
            // this object.
            owner.manager.ad.setAdListener(new AdListener());
        }
        owner.manager.ad = null;
        if (owner.manager.dismissCallback != null) {
            // The listener runs and is cleared only while still reachable; if it was already
            // collected, the reference stays set until replaced.
            if (owner.manager.dismissCallback.get() != null) {
                owner.manager.dismissCallback.get().onAdFinished();
                owner.manager.dismissCallback.clear();
                owner.manager.dismissCallback = null;
            }
        }
    }

    @Override
    public void onAdOpened() {
        PreferencesManager.getInstance(owner.manager.context.getApplicationContext()).setNumberPageviews(0);
        PreferencesManager preferences = PreferencesManager.getInstance(owner.manager.context.getApplicationContext());
        long currentTimeMillis = System.currentTimeMillis();
        preferences.lastInterstitialTime = currentTimeMillis;
        // The time is kept in the in-memory field and also persisted under this key.
        preferences.getEditor().putLong("LastInterstitialTime", currentTimeMillis).apply();

        if (owner.manager.interstitialCallback != null) {
            if (owner.manager.interstitialCallback.get() != null) {
                owner.manager.interstitialCallback.get().onAdDismissed();
                owner.manager.interstitialCallback.clear();
                owner.manager.interstitialCallback = null;
            }
        }
    }
}
