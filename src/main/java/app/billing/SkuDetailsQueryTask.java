/*
 * Builds a subscription-type details query for every id in AboSubscriptions.ids and sends it
 * asynchronously. The returned details go to a new SkuDetailsResponseHandler bound to the same
 * manager.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;

import app.handlers.AboSubscriptions;

/**
 * Loads the details of the app's subscriptions for the subscription screen.
 */
public final class SkuDetailsQueryTask implements Runnable {

    public final BillingManager billingManager;

    public SkuDetailsQueryTask(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public void run() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(AboSubscriptions.ids)
                .setType(BillingClient.SkuType.SUBS).build();
        SkuDetailsResponseHandler handler = new SkuDetailsResponseHandler(billingManager);
        // The call returns at once, and the handler's method runs only when the store answers.
        billingManager.billingClient.querySkuDetailsAsync(params, handler::onSkuDetailsResponse);
    }
}
