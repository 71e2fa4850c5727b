/*
 * Asks the billing client asynchronously for the current subscription purchases and hands the
 * answer to a new HistoryCheckHandler carrying forceRefresh. The task returns at once, and the
 * handler runs when the store replies.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;

/**
 * Queries the current subscriptions; HistoryCheckHandler verifies them and checks the history when
 * due.
 */
public final class RefreshPurchasesTask implements Runnable {

    public final BillingManager billingManager;
    public final boolean forceRefresh;

    public RefreshPurchasesTask(BillingManager billingManager, boolean forceRefresh) {
        this.billingManager = billingManager;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        HistoryCheckHandler handler = new HistoryCheckHandler(billingManager, forceRefresh);
        billingManager.billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, handler::onHistoryChecked);
    }
}
