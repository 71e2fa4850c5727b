package app.datausage;

import android.app.Activity;
import android.content.DialogInterface;

import idu.com.radio.radyoturk.alarm.AlarmEditFragment;

/**
 * Shared listener whose owner type depends on the action. Action 0 needs a
 * BaseDataUsageConsentActivity; any other action needs an AlarmEditFragment, or the cast fails.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final int __action;
    public final Object __owner;

    public DialogClickHandler(Object owner, int action) {
        __action = action;
        __owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        switch (__action) {

            case 0: {
                BaseDataUsageConsentActivity activity = (BaseDataUsageConsentActivity) __owner;
                // Dismiss before finishing, so the dialog is not left attached to a finishing
                // activity.
                dialogInterface.dismiss();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            }

            // AlarmEditFragment dialog callbacks
            default: {
                AlarmEditFragment fragment = (AlarmEditFragment) __owner;

                // Item 1 goes to its own callback, every other choice to the other one
                if (i != 1) {
                    AlarmEditFragment.Listener listener = fragment.mListener;
                    if (listener != null) {
                        listener.onOtherOptionSelected();
                    }
                } else {
                    AlarmEditFragment.Listener listener = fragment.mListener;
                    if (listener != null) {
                        listener.onSecondOptionSelected();
                    }
                }
            }

        }
    }

}
