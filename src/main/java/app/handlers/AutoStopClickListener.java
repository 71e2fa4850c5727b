/*
 * Maps the clicked row of a choice dialog to a value in activity.selectedRatingInterval, without
 * saving or dismissing. RatingIntervalClickListener with kind 0 later reads and stores that value.
 */
package app.handlers;

import android.content.DialogInterface;

import idu.com.radio.radyoturk.PreferencesActivity;

import java.lang.ref.WeakReference;

public final class AutoStopClickListener implements DialogInterface.OnClickListener {

    public final PreferencesActivity activity;

    public AutoStopClickListener(final PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int i) {

        // Index 2 maps to 7, not 2, and any index outside 0..2 falls back to 1. Boxed values from
        // -128 to 127 come from the Integer cache, so these weak references stay set.
        switch (i) {
            case 0:
                activity.selectedRatingInterval = new WeakReference<>(0);
                break;
            case 1:
                activity.selectedRatingInterval = new WeakReference<>(1);
                break;
            case 2:
                activity.selectedRatingInterval = new WeakReference<>(7);
                break;
            default:
                activity.selectedRatingInterval = new WeakReference<>(1);
                break;
        }
    }
}
