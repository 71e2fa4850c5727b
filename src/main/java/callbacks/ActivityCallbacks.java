package callbacks;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.player.MainActivityBase;
import app.rating.RatingDialog;

/**
 * The main screen's callbacks: the rating dialog's feedback is sent to the server, and the window
 * insets move the layout's guidelines clear of the system bars.
 */
public class ActivityCallbacks implements RatingDialog.Config.FeedbackCallback, OnApplyWindowInsetsListener {

    public final MainActivityBase activity;

    public ActivityCallbacks(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onFeedback(String email, String feedback) {
        MainActivityBase.submitFeedback(activity, email, feedback);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        activity.setGuidelines(bars.top, bars.left, bars.right, bars.bottom);
        return insets;
    }
}
