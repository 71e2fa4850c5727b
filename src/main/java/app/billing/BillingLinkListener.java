/*
 * Dialog click handler that opens the billing screen: it starts the billing activity from the
 * prompt listener's activity, then dismisses the dialog.
 */
package app.billing;

import android.content.DialogInterface;
import android.content.Intent;

import idu.com.radio.radyoturk.AdHelper.BillingActivity;
import idu.com.radio.radyoturk.PreferencesActivity;

public final class BillingLinkListener implements DialogInterface.OnClickListener {
    public final BillingManager.PurchaseListener listener;

    public BillingLinkListener(BillingManager.PurchaseListener purchaseListener) {
        this.listener = purchaseListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // A stored listener that is not a prompt listener fails this cast when the dialog is
        // clicked.
        PreferencesActivity.BillingPromptListener promptListener = (PreferencesActivity.BillingPromptListener) this.listener;
        promptListener.activity.startActivity(new Intent(promptListener.activity, BillingActivity.class));
        dialogInterface.dismiss();
    }
}
