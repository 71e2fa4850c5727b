package ads.interstitial;

import a7.u2_2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import com.google.ads.mediation.admob.AdMobAdapter;

import app.billing.BillingManager;

import app.datausage.DataUsagePreferences;

import java.lang.ref.WeakReference;
import java.util.List;

import t5.e_2;
import t5.g_2;
import t5.k_2;
import t5.m_2;
import t5.o_2;

import v6.bn;
import v6.cq;
import v6.hd_2;
import v6.mp;
import v6.op;
import v6.pp;
import v6.qq;
import v6.un;
import v6.yq;
import v6.zz;

/**
 * Holds at most one interstitial: a load starts only while ad is null and loading is false.
 */
public abstract class InterstitialAdManager {

    public final Context context;
    public final BillingManager settings;
    public final DataUsagePreferences adConfig;
    public final String adUnitId;
    public b6.a_2 ad;
    public WeakReference<OnAdDismissedListener> interstitialCallback;
    public WeakReference<OnAdFinishedListener> dismissCallback;
    public boolean loading = false;

    public abstract boolean isAdsAllowed();

    public abstract boolean isInitialized();

    public InterstitialAdManager(Context context, BillingManager settings, DataUsagePreferences ads, String adsUnitId,
                                 List<String> testDeviceIds) {
        this.settings = settings;
        this.adConfig = ads;
        this.adUnitId = adsUnitId;
        this.context = context;

        // isInitialized() is abstract and called from this constructor, so a subclass must answer
        // it before its own fields are assigned.
        if (isInitialized()) {
            try {
                // The given test ids replace the current list; any failure here is swallowed so
                // SDK setup still runs.
                if (testDeviceIds.size() > 0) {
                    o_2.a_2 configuration = pp.a().f.a();
                    configuration.d.clear();
                    configuration.d.addAll(testDeviceIds);
                    m_2.a(new o_2(configuration.a, configuration.b, configuration.c, configuration.d));
                }
            } catch (Exception e) {
            }

            // Initializes the Mobile Ads SDK once per process.
            pp adsSettings = pp.a();
            // Only the first caller with neither d nor e set runs setup; d is set before anything
            // can throw, so a failed or null-context attempt is never retried.
            synchronized (adsSettings.b) {
                if (!adsSettings.d && !adsSettings.e) {
                    adsSettings.d = true;
                    if (context == null) {
                        throw new IllegalArgumentException("Context cannot be null.");
                    }
                    try {
                        if (hd_2.r == null) {
                            hd_2.r = new hd_2();
                        }
                        hd_2.r.b(context, null);
                        adsSettings.c(context);
                        adsSettings.c.m1(new zz());
                        adsSettings.c.b();
                        adsSettings.c.w1(null, new t6.b_2<>(null));
                        o_2 requestConfiguration = adsSettings.f;
                        // The configuration parcel is sent only when a or b differs from -1.
                        if (requestConfiguration.a != -1 || requestConfiguration.b != -1) {
                            try {
                                adsSettings.c.W0(new cq(requestConfiguration));
                            } catch (RemoteException e) {
                                u2_2.s("Unable to set request configuration parcel.", e);
                            }
                        }
                        yq.a(context);
                        qq<Boolean> initializationFlag = yq.j3;
                        if (!bn.d.c.a(initializationFlag).booleanValue() && !adsSettings.b().endsWith("0")) {
                            u2_2.r("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                            adsSettings.g = new op(adsSettings, 0);
                        }
                    } catch (RemoteException e) {
                        u2_2.v("MobileAdsSettingManager initialization failed", e);
                    }
                }
            }
        }
    }

    public void destroyAdView(g_2 adView) {
        try {
            if (adView == null)
                return;

            // Views are removed before the remote call, so they are gone even if that call fails.
            adView.removeAllViews();
            mp delegate = adView.q;
            try {
                un adManager = delegate.i;
                if (adManager != null) {
                    adManager.c();
                }
            } catch (RemoteException e) {
                u2_2.x("#007 Could not call remote method.", e);
            }
        } catch (Exception e) {
        }
    }

    public e_2 createAdRequest() {
        e_2.a_2 builder = new e_2.a_2();
        // Without personalized-ads consent the request carries npa=1 in the AdMobAdapter extras;
        // with consent it has no extras.
        if (!adConfig.isPersonalizedAdsConsentGiven()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.a((Class<Object>) (Class) AdMobAdapter.class, extras);
        }
        return new e_2(builder);
    }

    public int getAdHeightInPixels(Activity activity, g_2 adView) {
        int height = 0;
        // Zero when the size is missing or b is not positive; otherwise b times density,
        // truncated: b=50 at density 2.75 gives 137.
        if (null != adView.getAdSize() && adView.getAdSize().b > 0) {
            float dimen = activity.getResources().getDisplayMetrics().density * adView.getAdSize().b;
            height = (int) dimen;
        }
        return height;
    }

    public g_2 createBannerAd(Activity activity, String adsUnitId) {
        g_2 adView = null;
        if (isInitialized()) {
            adView = new g_2(activity);
            adView.setAdUnitId(adsUnitId);
            float density = 1;
            float contentWidth = 0;
            // On API 30 and later the width excludes system bar and cutout insets; older versions
            // use the full display width.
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

            // Width in dp, truncated: 1080 px at density 2.625 gives 411.
            int adWidth = (int) (contentWidth / density);
            t5.f_2 adSize = t5.f_2.i;

            // Adaptive banner height: at most 15% of the screen height, between 50 and 90 dp.
            Resources resources = (activity.getApplicationContext() != null ? activity.getApplicationContext() : activity)
                    .getResources();
            DisplayMetrics screenMetrics;
            int screenHeight;
            if (resources != null && (screenMetrics = resources.getDisplayMetrics()) != null
                    && resources.getConfiguration() != null) {
                // Screen height in dp; -1 when resources, metrics or configuration are missing,
                // which selects the preset f_2.q.
                screenHeight = Math.round(screenMetrics.heightPixels / screenMetrics.density);
            } else {
                screenHeight = -1;
            }
            if (screenHeight == -1) {
                adSize = t5.f_2.q;
            } else {
                // Example: width 411 dp, screen 780 dp gives cap min(90, 117)=90; 411/320*50
                // rounds to 64, inside [50, 90]. The floor of 50 is applied last, so it wins on
                // short screens where the cap falls below 50.
                int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
                int adHeight = Math.max(Math.min(adWidth > 655 ? Math.round(adWidth / 728.0F * 90.0F)
                        : adWidth > 632 ? 81
                        : adWidth > 526 ? Math.round(adWidth / 468.0F * 60.0F)
                        : adWidth > 432 ? 68 : Math.round(adWidth / 320.0F * 50.0F),
                        maxHeight), 50);
                adSize = new t5.f_2(adWidth, adHeight);
            }
            adSize.d = true;
            adView.setAdSize(adSize);
        }
        return adView;
    }

    /**
     * Skips while a load is pending or an ad is held; a synchronous exception resets both flags so
     * a later call can retry.
     */
    public void loadInterstitial() {

        try {
            if (isInitialized() && ad == null && !loading) {
                if (isAdsAllowed()) {
                    // Set before the async request so a re-entrant call during loading does
                    // nothing.
                    loading = true;
                    b6.a_2.a(context, adUnitId, createAdRequest(), new AdLoadCallback(this));
                }
            }
        } catch (Exception ex) {
            ad = null;
            loading = false;
        }
    }

    /**
     * Unlike resume and load, this does not check isInitialized().
     */
    public void pauseAdView(g_2 adView) {

        try {
            if (adView == null) {
                return;
            }

            mp delegate = adView.q;
            try {
                un adManager = delegate.i;
                if (adManager != null) {
                    adManager.d();
                }
            } catch (RemoteException e) {
                u2_2.x("#007 Could not call remote method.", e);
            }
        } catch (Exception ex) {
        }
    }


    public void resumeAdView(g_2 adView) {

        try {
            if (adView != null && isInitialized()) {
                mp delegate = adView.q;
                try {
                    un adManager = delegate.i;
                    if (adManager != null) {
                        adManager.g();
                    }
                } catch (RemoteException e) {
                    u2_2.x("#007 Could not call remote method.", e);
                }
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Each load builds a fresh request, so the current consent state applies.
     */
    public void loadAdView(g_2 adView) {

        try {
            if (adView != null && isInitialized()) {
                adView.a(createAdRequest());
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Only ever makes a view visible, never hides it; does nothing before initialization.
     */
    public void showView(View view) {
        try {
            if (isInitialized() && view != null && view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
        }
    }

    public void resetConstraintMargin(androidx.constraintlayout.widget.b_2 constraint, int id) {
        try {
            if (isInitialized() && constraint != null) {
                Integer bottomInt = constraint.h(id).c.b;
                // Writes 0 only over a non-null, non-zero value; a null stays null.
                if (bottomInt != null) {
                    if (bottomInt.intValue() != 0) {
                        constraint.h(id).c.b = 0;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns true only when show was called on a held ad; otherwise starts a load and returns
     * false. Listeners are held weakly, so callers must keep them alive; a null argument leaves
     * any earlier listener in place.
     */
    public boolean showInterstitial(Activity activity, OnAdDismissedListener callback, OnAdFinishedListener callback2) {

        boolean adShown = false;
        try {
            if (isInitialized()) {

                if (isAdsAllowed()) {
                    if (ad != null && !loading) {
                        if (callback != null)
                            interstitialCallback = new WeakReference<>(callback);
                        if (callback2 != null)
                            dismissCallback = new WeakReference<>(callback2);

                        // ad is not cleared here; InterstitialAdCallback clears it later.
                        ad.d(activity);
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

    /**
     * One instance per load request; it holds the manager strongly until the SDK releases it.
     */
    public static class AdLoadCallback extends b5.a_2 {
        final InterstitialAdManager manager;

        AdLoadCallback(InterstitialAdManager manager) {
            this.manager = manager;
        }

        @Override
        public void c(k_2 loadAdError) {
            manager.ad = null;
            manager.loading = false;
            // Handle the error.
            if (loadAdError.a == 0 || loadAdError.a == 2) {
                manager.loadInterstitial();
            }
        }

        @Override
        public void d(Object loadedAd) {
            b6.a_2 interstitialAd = (b6.a_2) loadedAd;
            manager.ad = interstitialAd;
            manager.loading = false;
            // The attached callback is what later clears ad and calls the stored listeners.
            interstitialAd.b(new InterstitialAdCallback(this));
        }
    }

    public interface OnAdDismissedListener {
        void a();
    }

    public interface OnAdFinishedListener {
        void a();
    }
}
