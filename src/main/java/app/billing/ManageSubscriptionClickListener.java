/*
 * Opens the Play Store subscription management page for one product when its row's manage button
 * is tapped. It builds the link from the product id and the app's package name and hands it to
 * whatever app handles a VIEW intent.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.billingclient.api.SkuDetails;

public final class ManageSubscriptionClickListener implements View.OnClickListener {
    public final SkuDetailsAdapter adapter;
    public final SkuDetails skuDetails;

    public ManageSubscriptionClickListener(SkuDetailsAdapter adapter, SkuDetails skuDetails) {
        this.adapter = adapter;
        this.skuDetails = skuDetails;
    }

    @Override
    public final void onClick(View v) {
        SkuDetailsAdapter adapter = this.adapter;
        SkuDetails skuDetails = this.skuDetails;
        BillingHost billingHost = adapter.host;
        // With no host there is no Activity to start from, so the click is ignored.
        if (billingHost != null) {
            // Open the Play Store subscription page for this product
            Activity activity = (BillingBaseActivity) billingHost;
            String url = "https://play.google.com/store/account/subscriptions?sku=" + skuDetails.getSku() + "&package=" + activity.getApplicationContext().getPackageName();
            // The action string equals Intent.ACTION_VIEW.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            activity.startActivity(intent);
        }
    }
}
