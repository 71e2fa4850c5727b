package app.common;

import android.content.DialogInterface;

/** An on click listener for dialogs which dismisses them. */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * Has no state, so this one shared instance can serve every dialog.
     */
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
