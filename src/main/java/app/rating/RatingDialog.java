package app.rating;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import idu.com.radio.radyoturk.R;

/**
 * Shows a star-rating prompt once every sessionThreshold calls to show, until the user picks never
 * or submits a rating. State is kept in the "RatingDialog" shared preferences.
 */
public class RatingDialog
{

    public final Config config;
    public final int sessionThreshold;
    public final float ratingThreshold;
    public AlertDialog dialog;

    public RatingDialog(Config config)
    {
        this.config = config;
        // Thresholds are copied at construction, so later changes to config do not affect them.
        sessionThreshold = config.sessionCount;
        ratingThreshold = config.ratingThreshold;
    }

    public final SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
    }

    public final void saveSessionCount(Context context, int sessionCount)
    {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("rate_session_count", sessionCount);
        // apply writes to disk asynchronously. Reads in the same process still see the new value
        // at once.
        editor.apply();
    }

    public final void suppressRating(Context context)
    {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("rate_show_never", true);
        editor.apply();
    }

    public void show(final Activity activity, final Integer theme)
    {

        // First get the application context
        Context context = activity.getApplicationContext();

        // A threshold of 1 skips the preferences entirely. The dialog then shows on every call,
        // even after never or a rating.
        boolean shouldShow = true;

        // Handle a session count of 1
        if (sessionThreshold != 1)
        {
            // Get shared preferences
            SharedPreferences preferences = getPreferences(context);

            // Check if we should show the dialog
            if (preferences.getBoolean("rate_show_never", false))
            {
                shouldShow = false;
            }
            else
            {
                // Get session count
                int sessionCount = preferences.getInt("rate_session_count", 1);

                // Check if session counts match, if so, show dialog and reset count
                if (sessionThreshold == sessionCount)
                {
                    // The stored count starts at 1. With threshold 3, the first two calls save 2
                    // and 3 without showing. The third call sees 3, shows, and resets the count to
                    // 1.
                    saveSessionCount(context, 1);
                }
                else
                {
                    // See if we should increment, and not show dialog
                    if (sessionThreshold > sessionCount)
                    {
                        saveSessionCount(context, sessionCount + 1);
                    }
                    else
                    {
                        // We need to set the session count to 1+1 when the session count in settings
                        // is higher than the session count set by the application.
                        saveSessionCount(context, 2);
                    }

                    // Every non-matching path hides the dialog on this call. For example,
                    // threshold 3 with a stored 4 saves 2, the next call saves 3, and the call
                    // after that shows.
                    shouldShow = false;
                }
            }
        }

        if (shouldShow)
        {
            // Get view using the layout inflater
            final View view = activity.getLayoutInflater().inflate(R.layout.dialog_rating, null);

            TextView tvMessage = view.findViewById(R.id.tvMessage);
            // Add the star picker
            final AppCompatRatingBar ratingBar = view.findViewById(R.id.ratingBar);
            ratingBar.setOnRatingBarChangeListener(NoOpRatingBarListener.instance);

            final AlertDialog.Builder builder;
            tvMessage.setText(R.string.rating_dialog_experience);
            if (theme != null)
            {
                builder = new AlertDialog.Builder(activity, theme);
            }
            else
            {
                builder = new AlertDialog.Builder(activity);
            }

            // Kept in a field so RatingOkListener can dismiss it. Not cancelable, so only the
            // three buttons close it.
            dialog = builder
                .setTitle(activity.getText(R.string.rating_dialog_title))
                .setView(view)
                .setPositiveButton(R.string.rating_dialog_ok, new RatingOkListener(this, ratingBar, activity, theme))
                .setNeutralButton(R.string.rating_dialog_never, new NeverRateListener(this, activity))
                .setNegativeButton(R.string.rating_dialog_maybe_later, DismissListener.instance)
                .setCancelable(false)
                .show();
        }
    }

    public static class Config
    {

        /**
         * Interface for convenience callbacks
         */
        public interface FeedbackCallback
        {
            /**
             * Callback function for feedback
             *
             * @param email    Email. If not filled then a blank string is received
             * @param feedback The feedback.
             */
            void onFeedback(String email, String feedback);
        }

        /**
         * The default of 1 shows the dialog on every call with no session tracking.
         */
        public int sessionCount = 1;
        /**
         * Compared with >=, so 1.0 sends any rating of one star or more to the store prompt.
         */
        public float ratingThreshold = 1.0F;
        public FeedbackCallback feedbackCallback;
        public String marketUrl;

        public Config(String packageName)
        {
            marketUrl = String.format("market://details?id=%s", packageName);
        }

    }

}
