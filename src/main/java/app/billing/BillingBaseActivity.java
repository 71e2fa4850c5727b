/*
 * Base screen for purchases that fills a list with purchasable items and ties the billing
 * manager's listener to its resumed state. onCreate starts the billing connection and binds an
 * empty adapter. onResume registers the listener, refreshes purchases and queues an item-details
 * query. onPause clears the listener so billing callbacks stop reaching this screen, and onDestroy
 * asks the manager to schedule a reconnect.
 */
package app.billing;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import idu.com.radio.radyoturk.R;

import java.util.ArrayList;

public abstract class BillingBaseActivity extends androidx.appcompat.app.AppCompatActivity implements BillingHost {
    /**
     * One instance is created per activity, so onResume always registers the same object; the
     * billing handlers cast the manager's listener back to this class to reach the adapter.
     */
    public final BillingUpdatesListener updatesListener = new UpdatesListener(this);
    public SkuDetailsAdapter adapter;

    public abstract BillingManager getBillingManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getBillingManager().startConnection();
        this.adapter = new SkuDetailsAdapter(getApplicationContext(), this, new ArrayList<>(), getBillingManager());
        ((ListView) findViewById(R.id.lv_billing_items)).setAdapter(this.adapter);
        ((TextView) findViewById(R.id.tv_billing_description)).setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getBillingManager().scheduleReconnect();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // With no listener, the history and details handlers return without updating the adapter
        // or finishing the activity while it is paused.
        getBillingManager().listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        getBillingManager().listener = this.updatesListener;
        getBillingManager().refreshPurchases(false);
        BillingManager billingManager = getBillingManager();
        billingManager.executeWhenReady(new SkuDetailsQueryTask(billingManager));
    }

    // Billing results reach this activity through the listener registered while it is resumed.
    public static final class UpdatesListener implements BillingUpdatesListener {
        public final BillingBaseActivity activity;

        public UpdatesListener(BillingBaseActivity activity) {
            this.activity = activity;
        }
    }
}
