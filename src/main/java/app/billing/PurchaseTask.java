/*
 * Builds the store's billing flow parameters from one subscription's SKU details and opens the
 * purchase screen over the given activity through the manager's billing client. The outcome is not
 * returned here; the billing client reports it to its purchases listener.
 */
package app.billing;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

/**
 * Starts the store's purchase flow for one subscription.
 */
public final class PurchaseTask implements Runnable {

    public final BillingManager billingManager;
    public final SkuDetails skuDetails;
    public final BillingBaseActivity activity;
    public final int kind;

    public PurchaseTask(BillingManager billingManager, SkuDetails skuDetails, BillingBaseActivity activity, int kind) {
        this.billingManager = billingManager;
        this.skuDetails = skuDetails;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The builder takes the whole SkuDetails object, so it must come from a completed details
        // query.
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        billingManager.billingClient.launchBillingFlow(activity, params);
    }
}
