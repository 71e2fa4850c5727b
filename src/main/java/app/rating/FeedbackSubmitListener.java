/*
 * Handles the submit button of the feedback form that RatingOkListener builds. If the feedback
 * text is empty, the listener only starts a shake animation on that field. Otherwise it passes the
 * email and feedback to the configured callback, sets the never-show flag and dismisses the
 * dialog.
 */
package app.rating;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import idu.com.radio.radyoturk.R;

public final class FeedbackSubmitListener implements DialogInterface.OnClickListener
{

    public final RatingDialog dialog;
    public final EditText emailField;
    public final EditText feedbackField;
    public final Activity activity;

    public FeedbackSubmitListener(final RatingDialog dialog, final EditText emailField, final EditText feedbackField, final Activity activity)
    {
        this.dialog = dialog;
        this.emailField = emailField;
        this.feedbackField = feedbackField;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        final RatingDialog ratingDialog = this.dialog;
        final String email = emailField.getText().toString();
        final String feedback = feedbackField.getText().toString();
        // Only the feedback text is required, so an empty email is still passed on as an empty
        // string.
        if (feedback.isEmpty())
        {
            feedbackField.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
        }
        else
        {
            final RatingDialog.Config.FeedbackCallback feedbackCallback = ratingDialog.config.feedbackCallback;
            // The callback is optional in Config; without one the text is discarded but rating
            // prompts are still suppressed.
            if (feedbackCallback != null)
            {
                feedbackCallback.onFeedback(email, feedback);
            }
            ratingDialog.suppressRating(activity.getApplicationContext());
            dialog.dismiss();
        }
    }

}
