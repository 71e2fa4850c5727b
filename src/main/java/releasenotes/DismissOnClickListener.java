/*
 * Shared stateless listener that dismisses the dialog for whichever button it is attached to; it
 * is used for the Close button of the release notes dialog.
 */
package releasenotes;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {

    public static final DismissOnClickListener INSTANCE = new DismissOnClickListener();

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
