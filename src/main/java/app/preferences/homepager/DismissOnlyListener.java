/*
 * Dialog button handler that only dismisses its dialog.
 */
package app.preferences.homepager;

import android.content.DialogInterface;

public final class DismissOnlyListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so a single shared instance serves every dialog.
     */
    public static final DismissOnlyListener INSTANCE = new DismissOnlyListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
