package ads;

import android.content.Context;

import app.billing.BillingManager;

/**
 * The app's billing manager. The store's public key for verifying purchases is not part of this
 * source, so it is left empty and no purchase passes verification.
 */
public class BillingBase extends BillingManager {

    public boolean forceUpdateDataRequested;

    public BillingBase(Context context) {
        super(context, "", "BillingManager");
    }
}
