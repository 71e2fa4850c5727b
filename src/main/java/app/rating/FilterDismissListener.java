/*
 * Dialog button listener with shared instances for modes 0, 1 and 2. Every mode dismisses the
 * clicked dialog. Mode 1 first copies GenrePreferencesFragment.initialPosition into a local, and
 * any mode above 1 copies BaseListFragment.NO_POSITION.
 */
package app.rating;

import android.content.DialogInterface;

import idu.com.radio.radyoturk.preferences.genre.filter.GenrePreferencesFragment;

import app.recordlist.BaseListFragment;

public final class FilterDismissListener implements DialogInterface.OnClickListener
{

    /**
     * Only 0 and 1 have their own case, so 2 and any larger value behave alike.
     */
    public final int mode;

    public FilterDismissListener(final int mode)
    {
        this.mode = mode;
    }

    /**
     * Used as the negative button of the store-review dialog opened by RatingOkListener.
     */
    public static final FilterDismissListener cancel = new FilterDismissListener(0);

    public static final FilterDismissListener genres = new FilterDismissListener(1);

    public static final FilterDismissListener reset = new FilterDismissListener(2);

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        int initialPosition;
        int NO_POSITION;
        switch (mode)
        {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                initialPosition = GenrePreferencesFragment.initialPosition;
                dialog.dismiss();
                break;
            default:
                NO_POSITION = BaseListFragment.NO_POSITION;
                dialog.dismiss();
                break;
        }
    }
}
