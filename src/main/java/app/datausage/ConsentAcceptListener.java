/*
 * Positive-button handler of the consent dialog: it stores general consent as given, dismisses the
 * dialog, then sets RESULT_OK and finishes the consent activity it was built with.
 */
package app.datausage;

import android.app.Activity;
import android.content.DialogInterface;

public final class ConsentAcceptListener implements DialogInterface.OnClickListener {

    public final BaseDataUsageConsentActivity activity;

    public ConsentAcceptListener(BaseDataUsageConsentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, final int i) {
        final BaseDataUsageConsentActivity activity = this.activity;
        activity.getConsentPreferences().setGeneralConsentGiven(true);
        dialogInterface.dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
