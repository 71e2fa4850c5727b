/*
 * Handles the rating dialog's "never" button by setting the stored never-show flag and then
 * dismissing the clicked dialog.
 */
package app.rating;

import android.app.Activity;
import android.content.DialogInterface;

public final class NeverRateListener implements DialogInterface.OnClickListener
{

    public final RatingDialog dialog;
    public final Activity activity;

    public NeverRateListener(final RatingDialog dialog, final Activity activity)
    {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        // this.dialog is the RatingDialog that owns the preferences, while the parameter is the
        // Android dialog being closed.
        this.dialog.suppressRating(activity.getApplicationContext());
        dialog.dismiss();
    }

}
