/*
 * Stateless click handler that dismisses the dialog and ignores the clicked index, so the one
 * shared instance can serve any dialog.
 */
package app.handlers;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int i) {
        dialog.dismiss();
    }
}
