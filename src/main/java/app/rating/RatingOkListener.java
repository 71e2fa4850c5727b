/*
 * Handles the OK button of the rating dialog by comparing the chosen star value with the
 * configured threshold. At or above it, a second dialog offers the store page through
 * RatingActionListener kind 0. Below it, a feedback form with email and text fields is inflated,
 * and its submit goes to FeedbackSubmitListener. In both cases the never-show flag is set and the
 * original rating dialog is dismissed, so the prompt stays off even if the user cancels the
 * follow-up.
 */
package app.rating;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import idu.com.radio.radyoturk.R;

public final class RatingOkListener implements DialogInterface.OnClickListener
{

    public final RatingDialog dialog;
    public final AppCompatRatingBar ratingBar;
    public final Activity activity;
    /**
     * When null, the follow-up dialogs use the activity's default dialog theme, just as
     * RatingDialog.show does for the first dialog.
     */
    public final Integer theme;

    public RatingOkListener(final RatingDialog dialog, final AppCompatRatingBar ratingBar, final Activity activity, final Integer theme)
    {
        this.dialog = dialog;
        this.ratingBar = ratingBar;
        this.activity = activity;
        this.theme = theme;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        final RatingDialog ratingDialog = this.dialog;
        final AlertDialog.Builder builder;

        // The comparison is inclusive: with the default threshold of 1.0, a rating of 1.0 or more
        // opens the store dialog, and 0 or 0.5 opens the feedback form.
        if (ratingBar.getRating() >= ratingDialog.ratingThreshold)
        {
            if (theme != null)
            {
                builder = new AlertDialog.Builder(activity, theme);
            }
            else
            {
                builder = new AlertDialog.Builder(activity);
            }
            builder
                    .setTitle(R.string.rating_dialog_review_title)
                    .setMessage(R.string.rating_dialog_review_message)
                    .setPositiveButton(R.string.rating_dialog_review_go_to_playstore, new RatingActionListener(ratingDialog, activity, 0))
                    .setNegativeButton(R.string.rating_dialog_review_cancel, FilterDismissListener.cancel)
                    .setCancelable(false)
                    .create()
                    .show();
        }
        else
        {
            // Inflated with a null parent because setView attaches the view to the dialog.
            final View viewFeedback = activity.getLayoutInflater().inflate(R.layout.dialog_feedback, null);
            final EditText feedbackField = viewFeedback.findViewById(R.id.etFeedback);
            final EditText emailField = viewFeedback.findViewById(R.id.etEmail);
            if (theme != null)
            {
                builder = new AlertDialog.Builder(activity, theme);
            }
            else
            {
                builder = new AlertDialog.Builder(activity);
            }
            builder
                    .setTitle(activity.getText(R.string.rating_dialog_feedback_title))
                    .setView(viewFeedback)
                    .setPositiveButton(R.string.rating_dialog_feedback_submit, new FeedbackSubmitListener(ratingDialog, emailField, feedbackField, activity))
                    .setNegativeButton(R.string.rating_dialog_feedback_cancel, ButtonDismissListener.cancel)
                    .setCancelable(false)
                    .create()
                    .show();
        }
        // Runs for both branches as soon as the follow-up dialog is shown, before the user answers
        // it.
        ratingDialog.suppressRating(activity.getApplicationContext());
        // This is the AlertDialog stored by RatingDialog.show, which is the same dialog whose OK
        // button triggered this click.
        ratingDialog.dialog.dismiss();
    }

}
