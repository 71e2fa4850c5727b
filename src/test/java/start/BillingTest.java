/*
 * Two tests. The first goes from the settings through a pro-only preference to the billing screen,
 * then checks that the screen's item list is empty and the application cache has no pro. The
 * second builds its own RSA key pair and a signed purchase. It checks the signature helper on the
 * purchase and on a copy with a changed token, then gives the same purchase to a billing manager
 * that holds the test key and to the app's billing base. Last it calls the history check handler
 * with stored check times either side of a day and reads the pending task list.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.util.Base64;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;

import ads.BillingBase;
import app.billing.BillingManager;
import app.billing.HistoryCheckHandler;
import app.billing.HistoryQueryTask;
import app.handlers.AboSubscriptions;
import app.util.CalendarTimeUtil;
import idu.com.radio.radyoturk.AdHelper.BillingActivity;
import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.R;

/**
 * Subscriptions: a pro-only setting leads through the billing prompt to the subscription screen,
 * which offers nothing while the store is absent, and the app stays unpaid. Purchases are verified
 * by their signature: the app, without the store's key, verifies none; the purchase history is
 * checked again once a day at most.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Test
    public void subscriptionScreenWithoutTheStoreLeavesTheAppUnpaid() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        host.startMain();
        host.drawer(R.id.nav_item_settings);
        host.tap(R.id.preferences_bluetooth_stop);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BillingActivity screen = host.runUntil(BillingActivity.class, 5000);
        host.run(3000);
        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_billing_items)).getCount());
        assertFalse(((MainApplication) host.app).getCache().hasPro);
    }

    @Test
    public void onlyASignedPurchaseIsVerified() throws Exception {
        // A fresh 2048-bit pair on each run, so the signature made below matches only this public
        // key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        // The product id comes from the subscription list, so the purchase names a known
        // subscription; the token "t" is what is swapped for "u" below to break the signature.
        String json = "{\"productId\":\"" + AboSubscriptions.ids.get(0) + "\",\"purchaseToken\":\"t\",\"acknowledged\":true}";
        // verifyPurchase must check SHA1withRSA over the same UTF-8 bytes for the first assertion
        // to hold.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        // The public key is the Base64 of its X.509 encoding without line breaks, the form handed
        // to verifyPurchase and to BillingManager.
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        assertTrue(CalendarTimeUtil.verifyPurchase(key, json, signature));
        assertFalse(CalendarTimeUtil.verifyPurchase(key, json.replace("\"t\"", "\"u\""), signature));

        Purchase purchase = new Purchase(json, signature);
        // An anonymous subclass built with the test's public key, so the purchase verifies and
        // sets hasPro.
        BillingManager signedFor = new BillingManager(RuntimeEnvironment.getApplication(), key, "Test") {};
        signedFor.verifyPurchases(Collections.singletonList(purchase));
        assertTrue(signedFor.hasPro);
        // BillingBase is not given the test's key, so the same signed purchase leaves hasPro
        // false.
        BillingBase app = new BillingBase(RuntimeEnvironment.getApplication());
        app.verifyPurchases(Collections.singletonList(purchase));
        assertFalse(app.hasPro);

        // Unpaid, the history is queried when the last check is a day old, not sooner.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Cleared first, so the later checks see only what onHistoryChecked queues.
        app.pendingRunnables.clear();
        // 23 hours ago is under a day, so no history query may be queued.
        app.getPreferences().edit().putLong("BillingManager_LastHistoryCheckTime", System.currentTimeMillis() - 23 * 3600000L).commit();
        new HistoryCheckHandler(app, false).onHistoryChecked(ok, new ArrayList<>());
        assertTrue(app.pendingRunnables.isEmpty());
        // 25 hours ago is past a day, so a HistoryQueryTask must be the first pending runnable.
        app.getPreferences().edit().putLong("BillingManager_LastHistoryCheckTime", System.currentTimeMillis() - 25 * 3600000L).commit();
        new HistoryCheckHandler(app, false).onHistoryChecked(ok, new ArrayList<>());
        assertTrue(app.pendingRunnables.get(0) instanceof HistoryQueryTask);
    }
}
