package app.handlers;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {

    /**
     * Shared stateless instance. It closes the dialog whichever button was pressed.
     */
    public static final DismissClickListener2 instance = new DismissClickListener2();

    @Override
    public final void onClick(final DialogInterface dialog, final int i) {
        dialog.dismiss();
    }
}
