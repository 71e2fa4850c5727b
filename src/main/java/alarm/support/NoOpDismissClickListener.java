/*
 * Shared stateless dialog button handler whose click only dismisses the dialog; reuse INSTANCE
 * instead of creating new ones.
 */
package alarm.support;

import android.content.DialogInterface;

import idu.com.radio.radyoturk.alarm.AlarmOverviewFragment;

public final class NoOpDismissClickListener implements DialogInterface.OnClickListener {

    public static final NoOpDismissClickListener INSTANCE = new NoOpDismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = AlarmOverviewFragment.DEFAULT_VALUE;
        dialogInterface.dismiss();
    }
}
