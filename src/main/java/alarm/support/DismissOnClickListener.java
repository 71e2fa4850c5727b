package alarm.support;

import android.content.DialogInterface;

/**
 * Generic dismiss listener for dialogs.
 * Used for dialogs that only need to be dismissed on any button click.
 */
public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    /**
     * Shared stateless instance; reuse it instead of creating one per dialog.
     */
    public static final DismissOnClickListener instance = new DismissOnClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
