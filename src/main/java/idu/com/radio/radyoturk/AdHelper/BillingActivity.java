package idu.com.radio.radyoturk.AdHelper;

import app.billing.BillingBaseActivity;
import app.billing.BillingManager;
import idu.com.radio.radyoturk.MainApplication;

/**
 * The subscription screen on the app's billing manager.
 */
public class BillingActivity extends BillingBaseActivity {

    @Override
    public BillingManager getBillingManager() {
        return ((MainApplication) getApplication()).getCache();
    }
}
