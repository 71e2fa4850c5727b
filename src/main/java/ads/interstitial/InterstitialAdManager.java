/*
 * Holds one interstitial ad slot, plus helper methods for banner views, on top of the Google
 * Mobile Ads SDK; subclasses decide whether the SDK is usable and whether ads may show.
 * loadInterstitial starts a request only when no ad is held and none is pending. AdLoadCallback
 * then fills ad or clears the pending flag, and once the ad has loaded it hands the ad to
 * InterstitialAdCallback. showInterstitial shows a ready ad after storing the caller's listeners
 * as weak references, or else starts a load and returns false. The banner methods size, load,
 * pause, resume and destroy AdView objects, ignoring any exception.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import androidx.constraintlayout.widget.ConstraintSet;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import app.billing.BillingManager;

import app.datausage.DataUsagePreferences;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class InterstitialAdManager {

    public final Context context;
    public final BillingManager settings;
    public final DataUsagePreferences adConfig;
    public final String adUnitId;
    /**
     * The ready interstitial, or null when none has loaded or the last one was closed;
     * AdLoadCallback.onAdLoaded sets it and InterstitialAdCallback.onAdClosed clears it.
     */
    public InterstitialAd ad;
    /**
     * One-shot listener run when the shown ad opens; it is held weakly, so it does not keep the
     * caller reachable.
     */
    public WeakReference<OnAdDismissedListener> interstitialCallback;
    /**
     * One-shot listener run when the shown ad closes, also held weakly.
     */
    public WeakReference<OnAdFinishedListener> dismissCallback;
    /**
     * True from the start of a request until AdLoadCallback reports a load or a failure; while
     * true, no second request starts.
     */
    public boolean loading = false;

    /**
     * When false, loadInterstitial and showInterstitial do nothing.
     */
    public abstract boolean isAdsAllowed();

    /**
     * Gates the SDK calls here. The constructor calls it before any subclass field is assigned, so
     * it must not depend on them.
     */
    public abstract boolean isInitialized();

    public InterstitialAdManager(Context context, BillingManager settings, DataUsagePreferences ads, String adsUnitId,
                                 List<String> testDeviceIds) {
        this.settings = settings;
        this.adConfig = ads;
        this.adUnitId = adsUnitId;
        this.context = context;

        // Test device ids and SDK initialization are applied only when the subclass reports the
        // SDK usable.
        if (isInitialized()) {
            try {
                // An empty list leaves the request configuration unchanged; any exception here,
                // such as from a null list, is ignored.
                if (testDeviceIds.size() > 0) {
                    MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder()
                            .setTestDeviceIds(testDeviceIds).build());
                }
            } catch (Exception e) {
            }

            // Initializes the Mobile Ads SDK once per process.
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null.");
            }
            MobileAds.initialize(context);
        }
    }

    public void destroyAdView(AdView adView) {
        try {
            if (adView == null)
                return;

            // Child views are removed before destroy; an exception from either call is ignored.
            adView.removeAllViews();
            adView.destroy();
        } catch (Exception e) {
        }
    }

    public AdRequest createAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Without personalized-ads consent, the request carries npa=1 for the AdMob adapter, which
        // asks for non-personalized ads.
        if (!adConfig.isPersonalizedAdsConsentGiven()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    public int getAdHeightInPixels(Activity activity, AdView adView) {
        int height = 0;
        // Zero when the size is missing or its height is not positive; otherwise height times density,
        // truncated: b=50 at density 2.75 gives 137.
        if (null != adView.getAdSize() && adView.getAdSize().getHeight() > 0) {
            float dimen = activity.getResources().getDisplayMetrics().density * adView.getAdSize().getHeight();
            height = (int) dimen;
        }
        return height;
    }

    public AdView createBannerAd(Activity activity, String adsUnitId) {
        AdView adView = null;
        if (isInitialized()) {
            adView = new AdView(activity);
            adView.setAdUnitId(adsUnitId);
            float density = 1;
            float contentWidth = 0;
            // API 30 and up measure the window minus system bars and display cutout; older
            // versions use the full display width from DisplayMetrics.
            if (Build.VERSION.SDK_INT >= 30) {
                density = activity.getResources().getDisplayMetrics().density;
                WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
                Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(
                        WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
                contentWidth = windowMetrics.getBounds().width() - insets.left - insets.right;
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                density = displayMetrics.density;
                contentWidth = displayMetrics.widthPixels;
            }

            // Width in dp, truncated: 1080 px at density 2.75 gives 392.
            int adWidth = (int) (contentWidth / density);
            AdSize adSize = AdSize.BANNER;

            // Adaptive banner height: at most 15% of the screen height, between 50 and 90 dp.
            Resources resources = (activity.getApplicationContext() != null ? activity.getApplicationContext() : activity)
                    .getResources();
            DisplayMetrics screenMetrics;
            int screenHeight;
            if (resources != null && (screenMetrics = resources.getDisplayMetrics()) != null
                    && resources.getConfiguration() != null) {
                // Screen height in dp; -1 when resources, metrics or configuration are missing,
                // which selects the INVALID size.
                screenHeight = Math.round(screenMetrics.heightPixels / screenMetrics.density);
            } else {
                screenHeight = -1;
            }
            if (screenHeight == -1) {
                adSize = AdSize.INVALID;
            } else {
                int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
                // Worked case: an adWidth of 392 reaches the last branch, so round(392/320*50) =
                // 61. With a screenHeight of 851, maxHeight is min(90, 128) = 90, so the size is
                // 392x61. A width of 700 uses the 728x90 ratio and gives 87.
                int adHeight = Math.max(Math.min(adWidth > 655 ? Math.round(adWidth / 728.0F * 90.0F)
                        : adWidth > 632 ? 81
                        : adWidth > 526 ? Math.round(adWidth / 468.0F * 60.0F)
                        : adWidth > 432 ? 68 : Math.round(adWidth / 320.0F * 50.0F),
                        maxHeight), 50);
                adSize = new AdSize(adWidth, adHeight);
            }
            adView.setAdSize(adSize);
        }
        // When isInitialized is false, no view is built and null is returned, so callers must
        // check for it.
        return adView;
    }

    public void loadInterstitial() {

        try {
            // A held ad or a pending request makes this call a no-op, so repeated calls start at
            // most one request.
            if (isInitialized() && ad == null && !loading) {
                if (isAdsAllowed()) {
                    loading = true;
                    InterstitialAd interstitialAd = new InterstitialAd(context);
                    interstitialAd.setAdUnitId(adUnitId);
                    // The load callback keeps this instance because ad stays null until the load
                    // succeeds.
                    interstitialAd.setAdListener(new AdLoadCallback(this, interstitialAd));
                    interstitialAd.loadAd(createAdRequest());
                }
            }
        } catch (Exception ex) {
            // If starting the load throws, the slot is reset so a later call can try again.
            ad = null;
            loading = false;
        }
    }

    public void pauseAdView(AdView adView) {

        try {
            if (adView == null) {
                return;
            }

            adView.pause();
        } catch (Exception ex) {
        }
    }


    public void resumeAdView(AdView adView) {

        try {
            if (adView != null && isInitialized()) {
                adView.resume();
            }
        } catch (Exception ex) {
        }
    }


    public void loadAdView(AdView adView) {

        try {
            if (adView != null && isInitialized()) {
                // Each load builds a fresh request, so the current consent state is applied.
                adView.loadAd(createAdRequest());
            }
        } catch (Exception ex) {
        }
    }

    public void showView(View view) {
        try {
            if (isInitialized() && view != null && view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
        }
    }

    public void resetConstraintMargin(ConstraintSet constraint, int id) {
        try {
            if (isInitialized() && constraint != null) {
                // Only a nonzero bottom margin is rewritten to 0, and only inside the
                // ConstraintSet; any exception is ignored.
                Integer bottomInt = constraint.getConstraint(id).layout.bottomMargin;
                if (bottomInt != null) {
                    if (bottomInt.intValue() != 0) {
                        constraint.getConstraint(id).layout.bottomMargin = 0;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    public boolean showInterstitial(Activity activity, OnAdDismissedListener callback, OnAdFinishedListener callback2) {

        boolean adShown = false;
        try {
            if (isInitialized()) {

                if (isAdsAllowed()) {
                    // A pending load counts as not ready. In that case loadInterstitial is called,
                    // which is a no-op while a request is pending, and false is returned.
                    if (ad != null && !loading) {
                        // A null listener leaves any earlier stored listener in place.
                        if (callback != null)
                            interstitialCallback = new WeakReference<>(callback);
                        if (callback2 != null)
                            dismissCallback = new WeakReference<>(callback2);

                        ad.show();
                        // Set only after show returns without throwing.
                        adShown = true;
                    } else {
                        loadInterstitial();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return adShown;
    }

    public static class AdLoadCallback extends AdListener {
        final InterstitialAdManager manager;
        /**
         * The instance whose load this callback tracks; on success it becomes manager.ad.
         */
        final InterstitialAd loadingAd;

        AdLoadCallback(InterstitialAdManager manager, InterstitialAd loadingAd) {
            this.manager = manager;
            this.loadingAd = loadingAd;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            manager.ad = null;
            manager.loading = false;
            // Handle the error.
            if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR || errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                manager.loadInterstitial();
            }
        }

        @Override
        public void onAdLoaded() {
            InterstitialAd interstitialAd = loadingAd;
            manager.ad = interstitialAd;
            manager.loading = false;
            // Later events of this ad go to InterstitialAdCallback, which reaches the manager
            // through this callback.
            interstitialAd.setAdListener(new InterstitialAdCallback(this));
        }
    }

    /**
     * Called from InterstitialAdCallback.onAdOpened.
     */
    public interface OnAdDismissedListener {
        void onAdDismissed();
    }

    /**
     * Called from InterstitialAdCallback.onAdClosed.
     */
    public interface OnAdFinishedListener {
        void onAdFinished();
    }
}
