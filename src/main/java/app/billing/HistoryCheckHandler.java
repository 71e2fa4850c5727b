/*
 * Handles the result of a purchase-status check and decides whether the purchase history must be
 * queried again. On success it passes the records to verifyPurchases. If the user still lacks pro
 * and the last history check was never stored or is over a day old, it queues a history query.
 * Otherwise, and on failure, a forced refresh schedules a reconnect. Each path ends by posting a
 * list refresh to the UI thread when a listener and its adapter exist.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import java.util.Calendar;
import java.util.List;

public final class HistoryCheckHandler {
    public final BillingManager billingManager;
    public final boolean forceRefresh;

    public final void onHistoryChecked(BillingResult responseCode, List purchaseHistoryRecordList) {
        boolean checkDue;
        BillingManager billingManager = this.billingManager;
        boolean force = forceRefresh;
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingManager.verifyPurchases(purchaseHistoryRecordList);
            if (!billingManager.hasPro) {
                // A stored time of 0 means no history result has been recorded yet;
                // PurchaseHistoryHandler writes this key when a history result arrives.
                Long valueOf = Long.valueOf(billingManager.getPreferences().getLong("BillingManager_LastHistoryCheckTime", 0L));
                if (valueOf.longValue() != 0) {
                    // The purchase history is queried again at most once a day.
                    Calendar instance = Calendar.getInstance();
                    instance.setTimeInMillis(valueOf.longValue());
                    // Field 12 is Calendar.MINUTE, so adding 1440 minutes adds one day. A check
                    // stored at 10:00 yesterday becomes due only after 10:00 today.
                    instance.add(12, 1440);
                    checkDue = Calendar.getInstance().getTime().after(instance.getTime());
                } else {
                    checkDue = true;
                }
                if (checkDue) {
                    // This path returns without scheduling a reconnect, even when force is set.
                    billingManager.executeWhenReady(new HistoryQueryTask(billingManager, force));
                    BillingUpdatesListener listener = billingManager.listener;
                    if (listener == null) {
                        return;
                    }
                    BillingBaseActivity.UpdatesListener updatesListener = (BillingBaseActivity.UpdatesListener) listener;
                    if (updatesListener.activity.adapter != null) {
                        updatesListener.activity.runOnUiThread(new RadioServiceTask(updatesListener, 0));
                    }
                    return;
                }
            }
            if (force) {
                billingManager.scheduleReconnect();
            }
        } else if (force) {
            billingManager.scheduleReconnect();
        }
        BillingUpdatesListener listener2 = billingManager.listener;
        if (listener2 == null) {
            return;
        }
        BillingBaseActivity.UpdatesListener updatesListener2 = (BillingBaseActivity.UpdatesListener) listener2;
        if (updatesListener2.activity.adapter != null) {
            updatesListener2.activity.runOnUiThread(new RadioServiceTask(updatesListener2, 0));
        }
    }

    public HistoryCheckHandler(BillingManager billingManager, boolean forceRefresh) {
        this.billingManager = billingManager;
        this.forceRefresh = forceRefresh;
    }
}
