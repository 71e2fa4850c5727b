/*
 * Stateless listener that only dismisses the clicked dialog; its shared instance is the rating
 * dialog's "maybe later" button.
 */
package app.rating;

import android.content.DialogInterface;

/**
 * OnClickListener implementation for RatingDialog
 */
public final class DismissListener implements DialogInterface.OnClickListener
{

    public static final DismissListener instance = new DismissListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        dialog.dismiss();
    }

}
