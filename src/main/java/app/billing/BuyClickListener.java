/*
 * Starts a purchase when a row's buy button is tapped: it takes the host activity's BillingManager
 * and queues a PurchaseTask for this SkuDetails through executeWhenReady, so the purchase waits
 * for the billing connection when needed.
 */
package app.billing;

import android.view.View;

import com.android.billingclient.api.SkuDetails;

public final class BuyClickListener implements View.OnClickListener {
    public final SkuDetailsAdapter adapter;
    public final SkuDetails skuDetails;

    public BuyClickListener(SkuDetailsAdapter adapter, SkuDetails skuDetails) {
        this.adapter = adapter;
        this.skuDetails = skuDetails;
    }

    @Override
    public final void onClick(View v) {
        SkuDetailsAdapter adapter = this.adapter;
        SkuDetails skuDetails = this.skuDetails;
        BillingHost billingHost = adapter.host;
        // Without a host the click does nothing.
        if (billingHost != null) {
            BillingBaseActivity activity = (BillingBaseActivity) billingHost;
            BillingManager billingManager = activity.getBillingManager();

            final BillingManager thisManager = billingManager;
            thisManager.executeWhenReady(new PurchaseTask(thisManager, skuDetails, activity, 0));
        }
    }
}
