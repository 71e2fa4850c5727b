/*
 * Records each multi-choice toggle into the boolean array passed in. The array is kept by
 * reference, so the caller reads the updated choices from its own array.
 */
package app.handlers;

import android.content.DialogInterface;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public final boolean[] checked;

    public MultiChoiceListener(final boolean[] checked) {
        this.checked = checked;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which,
                              final boolean isChecked) {
        // An index at or beyond the array's length throws ArrayIndexOutOfBoundsException.
        this.checked[which] = isChecked;
    }
}
