package alarm.support;

import android.content.DialogInterface;

/**
 * Generic cancel/dismiss listener for dialogs.
 * Used for dialogs that only need to be dismissed on any button click.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {
    /**
     * Shared stateless instance; it only dismisses, so any button may reuse it.
     */
    public static final CancelDialogListener instance = new CancelDialogListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
