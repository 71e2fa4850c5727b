/*
 * Shared listener that closes the dialog on any button press; one static instance serves every
 * dialog that uses it.
 */
package app.handlers;

import android.content.DialogInterface;

public final class DismissAlertListener implements DialogInterface.OnClickListener {

    public final static DismissAlertListener INSTANCE = new DismissAlertListener();

    @Override
    public void onClick(DialogInterface dialog, int position) {
        dialog.dismiss();
    }

}
