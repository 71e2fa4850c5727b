package app.billing;

import com.android.billingclient.api.BillingClient;

/**
 * Asks the store for the subscription purchase history, which refreshes the purchases after it.
 */
public final class HistoryQueryTask implements Runnable {

    public final BillingManager billingManager;
    public final boolean forceRefresh;

    public HistoryQueryTask(BillingManager billingManager, boolean forceRefresh) {
        this.billingManager = billingManager;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        PurchaseHistoryHandler handler = new PurchaseHistoryHandler(billingManager, forceRefresh);
        billingManager.billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, handler::onPurchaseHistory);
    }
}
