/*
 * Dismisses the dialog on any click, whatever index was clicked. Three shared instances exist for
 * kinds 0, 1 and 2.
 */
package app.handlers;

import android.content.DialogInterface;

/**
 * Common dialog dismissal listener.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public static final DialogDismissListener ZERO_INSTANCE = new DialogDismissListener(0);
    public static final DialogDismissListener ONE_INSTANCE = new DialogDismissListener(1);
    public static final DialogDismissListener TWO_INSTANCE = new DialogDismissListener(2);

    /**
     * kind selects a switch branch, but every branch, including the default for any other value,
     * only calls dismiss, so kind does not change behaviour.
     */
    public final int kind;

    public DialogDismissListener(final int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int i) {
        switch (this.kind) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
