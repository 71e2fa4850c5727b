/*
 * Maps the clicked row of a choice dialog to 0, 10 or 20 in activity.selectedTheme, without saving
 * or dismissing. ThemeClickListener reads and stores that value on confirmation.
 */
package app.handlers;

import android.content.DialogInterface;

import idu.com.radio.radyoturk.PreferencesActivity;

import java.lang.ref.WeakReference;

public final class RatingOptionClickListener implements DialogInterface.OnClickListener {

    public final PreferencesActivity activity;

    public RatingOptionClickListener(final PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int i) {

        // Index 1 gives 10 and index 2 gives 20; index 0 and any other index give 0. These boxed
        // values come from the Integer cache, so the weak references are not cleared.
        switch (i) {
            case 0:
                activity.selectedTheme = new WeakReference<>(0);
                break;
            case 1:
                activity.selectedTheme = new WeakReference<>(10);
                break;
            case 2:
                activity.selectedTheme = new WeakReference<>(20);
                break;
            default:
                activity.selectedTheme = new WeakReference<>(0);
                break;
        }
    }
}
