/*
 * Closes the dialog whichever button was pressed; the single static instance holds no state, so it
 * can be reused.
 */
package app.handlers;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final static DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
    }
}
