/*
 * Handles the purchase-history query result. It first stores the current time under the key
 * HistoryCheckHandler reads, so that handler waits a day before asking again, whether or not this
 * query succeeded. A non-OK response, or a null or empty list, only schedules a reconnect on a
 * forced refresh. Any other result refreshes purchases and passes the force flag on.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import android.content.SharedPreferences;

import java.util.List;

public final class PurchaseHistoryHandler {
    public final BillingManager billingManager;
    public final boolean forceRefresh;

    public final void onPurchaseHistory(BillingResult responseCode, List purchaseHistoryRecordList) {
        BillingManager billingManager = this.billingManager;
        boolean force = forceRefresh;
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor edit = billingManager.getPreferences().edit();
        edit.putLong("BillingManager_LastHistoryCheckTime", currentTimeMillis);
        edit.apply();
        if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK || purchaseHistoryRecordList == null || purchaseHistoryRecordList.size() <= 0) {
            if (force) {
                billingManager.scheduleReconnect();
                return;
            }
            return;
        }
        billingManager.refreshPurchases(force);
    }

    public PurchaseHistoryHandler(BillingManager billingManager, boolean forceRefresh) {
        this.billingManager = billingManager;
        this.forceRefresh = forceRefresh;
    }
}
