/*
 * Fills the billing list with item details returned by a query, or leaves the screen when they
 * cannot be loaded. Nothing happens while no listener is registered, which is the case while the
 * billing activity is paused.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import android.widget.Toast;

import idu.com.radio.radyoturk.R;

import java.util.Collections;
import java.util.List;

public final class SkuDetailsResponseHandler {
    public final BillingManager billingManager;

    public final void onSkuDetailsResponse(BillingResult responseCode, List skuDetailsList) {
        BillingUpdatesListener listener = billingManager.listener;
        if (listener != null) {
            BillingBaseActivity.UpdatesListener updatesListener = (BillingBaseActivity.UpdatesListener) listener;
            if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                if (updatesListener.activity.adapter != null) {
                    // The list passed in is sorted in place with PeriodComparator before it is
                    // copied into the adapter.
                    Collections.sort(skuDetailsList, new PeriodComparator());
                    // Notifications stay off during clear and addAll so the list changes in one
                    // step; a single notifyDataSetChanged is then posted to the UI thread through
                    // AdapterRefreshTask.
                    updatesListener.activity.adapter.setNotifyOnChange(false);
                    updatesListener.activity.adapter.clear();
                    updatesListener.activity.adapter.addAll(skuDetailsList);
                    updatesListener.activity.adapter.setNotifyOnChange(true);
                    updatesListener.activity.runOnUiThread(new AdapterRefreshTask(updatesListener, 0));
                }
            } else {
                // A non-OK response or a null list shows a long toast and closes the activity.
                Toast.makeText(updatesListener.activity, R.string.billing_manager_activity_could_not_load_skudetails, Toast.LENGTH_LONG).show();
                updatesListener.activity.finish();
            }
        }
    }

    public SkuDetailsResponseHandler(BillingManager billingManager) {
        this.billingManager = billingManager;
    }
}
