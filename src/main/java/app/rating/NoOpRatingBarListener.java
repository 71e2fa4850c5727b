/*
 * Rating bar listener that ignores every change, because the rating is read only when
 * RatingOkListener calls getRating on the OK click.
 */
package app.rating;

import android.widget.RatingBar;

/**
 * OnRatingBarChangeListener implementation for RatingDialog
 */
public final class NoOpRatingBarListener implements RatingBar.OnRatingBarChangeListener
{

    /**
     * Holds no state, so one instance serves every rating bar.
     */
    public static final NoOpRatingBarListener instance = new NoOpRatingBarListener();

    @Override
    public final void onRatingChanged(final RatingBar ratingBar, final float v, final boolean b) {}
}
