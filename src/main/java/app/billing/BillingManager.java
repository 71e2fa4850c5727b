/*
 * Tracks whether the user holds one of the subscription products in AboSubscriptions.ids and keeps
 * that flag in SharedPreferences. Work that needs the Play Billing connection goes through
 * executeWhenReady, which runs it at once on a ready client, or else queues it in pendingRunnables
 * and builds the client. The client's setup callback then drains or drops that queue. Purchase
 * lists from a refresh or from onPurchasesUpdated pass through verifyPurchases, which checks each
 * signature with base64Key, acknowledges matching unacknowledged purchases and always ends by
 * writing hasPro. The constructor loads the cached flag first and immediately requests a refresh,
 * so construction already needs a live Context.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.handlers.AboSubscriptions;
import app.util.CalendarTimeUtil;

public abstract class BillingManager implements PurchasesUpdatedListener {

    /**
     * Jobs waiting for billing setup; they run in insertion order on success and are discarded,
     * not kept, on failure.
     */
    public final List<Runnable> pendingRunnables = new ArrayList<>();
    /**
     * Held weakly so the manager does not keep the Context alive; once it is collected,
     * getPreferences returns null and startConnection throws.
     */
    public final WeakReference<Context> contextRef;
    public final String base64Key;
    public final String prefsName;
    public BillingClient billingClient;
    public BillingUpdatesListener listener;
    /**
     * Last non-empty list given to verifyPurchases; SkuDetailsAdapter reads it to choose each
     * row's buttons, and a null or empty list leaves it unchanged.
     */
    public List<Purchase> purchases;
    public boolean hasPro;

    public BillingManager(Context context, String base64Key, String prefsName) {
        this.contextRef = new WeakReference<>(context);
        this.base64Key = base64Key;
        this.prefsName = prefsName;

        SharedPreferences preferences = getPreferences();
        // Cached entitlement from an earlier run; false when no Context is available or nothing
        // was stored yet.
        hasPro = preferences != null && preferences.getBoolean("BillingManager_HasPro", false);

        // Passing true asks the RefreshPurchasesTask to acknowledge, and this call also triggers
        // the first connection through executeWhenReady.
        refreshPurchases(true);
    }

    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    public void startConnection() {
        // A client is built only on the first call; while one exists, later calls return without
        // connecting again.
        if (billingClient == null) {
            Context context = contextRef.get();
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }

            // Registering this object as the listener routes new purchases to onPurchasesUpdated.
            billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Drains work queued by executeWhenReady before setup had completed.
                        for (Runnable runnable : pendingRunnables) {
                            runnable.run();
                        }
                        pendingRunnables.clear();
                    }
                    else {
                        // Queued work is dropped here, so callers must enqueue it again after the
                        // delayed task runs.
                        pendingRunnables.clear();
                        scheduleReconnect();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    public void scheduleReconnect() {
        // Posted to the main looper to run one second later, built with this manager and 0.
        Runnable runnable = new MediaSessionTask(this, 0);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, 1000);
    }

    public final void executeWhenReady(final Runnable runnable) {
        // State 2 means the client is connected
        if (billingClient != null && billingClient.isReady()) {
            runnable.run();
        }
        else {
            // Queued before startConnection so the setup callback finds it.
            pendingRunnables.add(runnable);
            startConnection();
        }
    }

    public final SharedPreferences getPreferences() {
        return contextRef != null && contextRef.get() != null
                ? contextRef.get().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE)
                : null;
    }

    /**
     * Case-insensitive match against every product id of the purchase; an empty id list gives
     * false.
     */
    public final boolean hasProduct(Purchase purchase, String sku) {
        ArrayList<String> productIds = purchase.getSkus();
        for (String product : productIds) {
            if (product.equalsIgnoreCase(sku)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                verifyPurchases(purchases);
                BillingUpdatesListener updatesListener = listener;
                if (updatesListener != null) {
                    // Assumes the listener is a BillingBaseActivity.UpdatesListener; any other
                    // type throws ClassCastException here.
                    BillingBaseActivity.UpdatesListener billingListener = (BillingBaseActivity.UpdatesListener) updatesListener;
                    // The list is redrawn only once the activity has an adapter, and the redraw is
                    // posted to the UI thread, where views must be changed.
                    if (billingListener.activity.adapter != null) {
                        billingListener.activity.runOnUiThread(new StatusUpdateTask(billingListener, 0));
                    }
                }
            }
        }
    }

    public void refreshPurchases(final boolean acknowledgePurchases) {
        executeWhenReady(new RefreshPurchasesTask(this, acknowledgePurchases));
    }

    public final void setHasPro(boolean hasPro) {
        this.hasPro = hasPro;

        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // apply writes to disk asynchronously; the in-memory field is already updated.
            preferences.edit().putBoolean("BillingManager_HasPro", hasPro).apply();
        }
    }

    public final void verifyPurchases(List<Purchase> purchasesList) {
        // Read in the finally block, so an exception below still leaves a stored value.
        AtomicBoolean hasPurchases = new AtomicBoolean(false);

        try {
            if (purchasesList != null && purchasesList.size() > 0) {
                purchases = purchasesList;
                hasPurchases.set(false);

                for (Purchase purchase : purchasesList) {
                    // Pending or unspecified purchases never grant entitlement.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Verify the purchase
                        boolean verified = false;
                        try {
                            verified = CalendarTimeUtil.verifyPurchase(this.base64Key, purchase.getOriginalJson(), purchase.getSignature());
                        }
                        catch (IOException e) {
                            // A purchase that cannot be verified grants nothing
                        }
                        if (verified) {
                            // Only the first matching subscription id is handled per purchase; the
                            // loop then breaks.
                            for (String sku : AboSubscriptions.ids) {
                                if (hasProduct(purchase, sku)) {
                                    // Grant entitlement to the user, and enable features
                                    hasPurchases.set(true);

                                    // Acknowledge the purchase if it has not already been acknowledged
                                    String token = purchase.getPurchaseToken();

                                    if (!purchase.isAcknowledged()) {
                                        if (token == null) {
                                            throw new IllegalArgumentException("Purchase token must be set");
                                        }
                                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                                        // The acknowledgement result is ignored by the empty
                                        // callback.
                                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, result -> { });
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // The entitlement found so far is kept
        }
        finally {
            // Example: a list holding only a pending purchase, or a null or empty list, stores
            // false and replaces a cached true.
            setHasPro(hasPurchases.get());
        }
    }

    public interface PurchaseListener {}
}
