/*
 * Dialog button listener whose behaviour is chosen by a mode number fixed at construction. Two
 * shared instances cover modes 0 and 1. Every mode ends by dismissing the clicked dialog, and the
 * non-zero branch first copies BaseListFragment.NO_POSITION into a local.
 */
package app.rating;

import android.content.DialogInterface;

import app.recordlist.BaseListFragment;

public final class ButtonDismissListener implements DialogInterface.OnClickListener
{

    /**
     * A value of 0 only dismisses; any other value takes the default branch.
     */
    public final int mode;

    public ButtonDismissListener(final int mode)
    {
        this.mode = mode;
    }

    public static final ButtonDismissListener cancel = new ButtonDismissListener(0);

    public static final ButtonDismissListener close = new ButtonDismissListener(1);

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        int NO_POSITION;
        switch (mode)
        {
            case 0:
                dialog.dismiss();
                break;
            default:
                NO_POSITION = BaseListFragment.NO_POSITION;
                dialog.dismiss();
                break;
        }
    }
}
