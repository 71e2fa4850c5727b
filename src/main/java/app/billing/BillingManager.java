package app.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

import app.handlers.AboSubscriptions;
import util.CalendarTimeUtil;

/**
 * Keeps the pro entitlement cached in preferences and queues work until the billing client reports
 * a successful connection.
 */
public abstract class BillingManager implements k2.e_2 {

    public final List<Runnable> pendingRunnables = new ArrayList<>();
    public final WeakReference<Context> contextRef;
    public final String base64Key;
    public final String prefsName;
    public com.android.billingclient.api.a_2 billingClient;
    public BillingUpdatesListener listener;
    public List<Purchase> purchases;
    public boolean hasPro;

    public BillingManager(Context context, String base64Key, String prefsName) {
        this.contextRef = new WeakReference<>(context);
        this.base64Key = base64Key;
        this.prefsName = prefsName;

        // The cached flag is read before any connection exists, so pro features are available
        // offline and before purchases are re-checked.
        SharedPreferences preferences = getPreferences();
        hasPro = preferences != null && preferences.getBoolean("BillingManager_HasPro", false);

        // Only queues the refresh; it runs once the connection callback reports code 0.
        refreshPurchases(true);
    }

    public boolean isReady() {
        com.android.billingclient.api.b_2 client = (com.android.billingclient.api.b_2) billingClient;
        // Picks the result the client reports for its current connection state
        return (!client.c() ? k2.l_2.m : client.h ? k2.l_2.l : k2.l_2.h).a == 0;
    }

    /**
     * Creates the client only on the first call; later calls return at once while billingClient is
     * set. Throws if the context has already been collected.
     */
    public void startConnection() {
        if (billingClient == null) {
            Context context = contextRef.get();
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }

            com.android.billingclient.api.b_2 client = new com.android.billingclient.api.b_2(null, true, context, this);
            billingClient = client;
            k2.b_2 stateListener = new k2.b_2() {
                @Override
                public void a(k2.d_2 billingResult) {
                    // On success every queued task runs once and the queue is emptied.
                    if (billingResult.a == 0) {
                        for (Runnable runnable : pendingRunnables) {
                            runnable.run();
                        }
                        pendingRunnables.clear();
                    }
                    else {
                        // On failure queued tasks are dropped, not retried; callers must enqueue
                        // again after the reconnect.
                        pendingRunnables.clear();
                        scheduleReconnect();
                    }
                }
            };

            if (client.c()) {
                b7.a_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
                stateListener.a(k2.l_2.l);
            }
            else if (client.a == 1) {
                b7.a_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
                stateListener.a(k2.l_2.d);
            }
            else if (client.a == 3) {
                b7.a_2.f("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                stateListener.a(k2.l_2.m);
            }
            else {
                // State 1 is set before binding, so a second call during setup takes the "already
                // connecting" branch.
                client.a = 1;
                k2.o_2 broadcastManager = client.d;
                k2.n_2 receiver = (k2.n_2) broadcastManager.c;
                Context receiverContext = (Context) broadcastManager.b;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The flag keeps the purchases-updated receiver from being registered twice.
                if (!receiver.b) {
                    receiverContext.registerReceiver((k2.n_2) receiver.c.c, filter);
                    receiver.b = true;
                }
                b7.a_2.e("BillingClient", "Starting in-app billing setup.");
                client.g = new k2.j_2(client, stateListener);
                // Bind to the Play Store billing service
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("playBillingLibraryVersion", client.b);
                            // Flag 1 is Context.BIND_AUTO_CREATE. On success the setup result
                            // arrives later through client.g, not here.
                            if (client.e.bindService(bindIntent, client.g, 1)) {
                                b7.a_2.e("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            b7.a_2.f("BillingClient", "Connection to Billing service is blocked.");
                        }
                        else {
                            b7.a_2.f("BillingClient", "The device doesn't have valid Play Store.");
                        }
                    }
                }
                // Every path that fails to bind resets the state to 0 and reports k2.l_2.c to the
                // listener.
                client.a = 0;
                b7.a_2.e("BillingClient", "Billing service unavailable on device.");
                stateListener.a(k2.l_2.c);
            }
        }
    }

    public void scheduleReconnect() {
        // Retries after 1000 ms on the main thread.
        Runnable runnable = new MediaSessionTask(this, 0);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Runs the task immediately only in state 2; otherwise it is queued and a connection is
     * started.
     */
    public final void executeWhenReady(final Runnable runnable) {
        // State 2 means the client is connected
        if (billingClient != null && ((com.android.billingclient.api.b_2) billingClient).a == 2) {
            runnable.run();
        }
        else {
            pendingRunnables.add(runnable);
            startConnection();
        }
    }

    /**
     * Returns null once the context is gone, so every caller must check for null.
     */
    public final SharedPreferences getPreferences() {
        return contextRef != null && contextRef.get() != null
                ? contextRef.get().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE)
                : null;
    }

    /**
     * Matches case-insensitively; a purchase with neither key matches nothing.
     */
    public final boolean hasProduct(Purchase purchase, String sku) {
        ArrayList<String> productIds = new ArrayList<>();
        // A "productIds" array takes precedence over a single "productId".
        if (purchase.c.has("productIds")) {
            JSONArray jsonArray = purchase.c.optJSONArray("productIds");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    productIds.add(jsonArray.optString(i));
                }
            }
        }
        else if (purchase.c.has("productId")) {
            productIds.add(purchase.c.optString("productId"));
        }
        for (String product : productIds) {
            if (product.equalsIgnoreCase(sku)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void g(k2.d_2 billingResult, List<Purchase> purchases) {
        if (billingResult.a == 0) {
            if (purchases != null) {
                verifyPurchases(purchases);
                BillingUpdatesListener updatesListener = listener;
                if (updatesListener != null) {
                    // Any other listener implementation would throw ClassCastException here.
                    BillingBaseActivity.BillingListener billingListener = (BillingBaseActivity.BillingListener) updatesListener;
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
            // apply() writes in the background, so the in-memory field is current before the file
            // is.
            preferences.edit().putBoolean("BillingManager_HasPro", hasPro).apply();
        }
    }

    /**
     * Grants pro only if some purchase in state 1 passes signature verification and contains one
     * of the subscription ids.
     */
    public final void verifyPurchases(List<Purchase> purchasesList) {
        AtomicBoolean hasPurchases = new AtomicBoolean(false);

        try {
            // A null or empty list revokes pro but leaves the previous purchases list in place.
            if (purchasesList != null && purchasesList.size() > 0) {
                purchases = purchasesList;
                hasPurchases.set(false);

                for (Purchase purchase : purchasesList) {
                    if (purchase.a() == 1) {
                        // Verify the purchase
                        boolean verified = false;
                        try {
                            verified = CalendarTimeUtil.verifyPurchase(this.base64Key, purchase.a, purchase.b);
                        }
                        catch (IOException e) {
                            // A purchase that cannot be verified grants nothing
                        }
                        if (verified) {
                            for (String sku : AboSubscriptions.ids) {
                                if (hasProduct(purchase, sku)) {
                                    // Grant entitlement to the user, and enable features
                                    hasPurchases.set(true);

                                    // Acknowledge the purchase if it has not already been acknowledged
                                    String token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));

                                    // Acknowledges only when "acknowledged" is explicitly false; a
                                    // missing key counts as already acknowledged.
                                    if (!purchase.c.optBoolean("acknowledged", true)) {
                                        if (token == null) {
                                            throw new IllegalArgumentException("Purchase token must be set");
                                        }
                                        k2.a_2 acknowledgePurchaseParams = new k2.a_2();
                                        acknowledgePurchaseParams.a = token;
                                        billingClient.a(acknowledgePurchaseParams, z8.b_2.r);
                                    }
                                    // Stops at the first matching id, so each purchase is
                                    // acknowledged at most once.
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
            // Runs even after an exception, so the stored flag always reflects what was found
            // before the loop stopped.
            setHasPro(hasPurchases.get());
        }
    }

    public interface PurchaseListener {}
}
