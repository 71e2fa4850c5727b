/*
 * Shared stateless dialog button handler whose only action is to close the dialog; use INSTANCE
 * rather than new objects.
 */
package alarm.support;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
