package app.feedback;

import app.common.RetrofitFactory;
import app.player.MainActivityBase;
import app.rating.RatingDialog;
import feedback.FeedbackService;
import idu.com.radio.radyoturk.PreferencesActivity;

/**
 * The rating dialog's feedback from the settings screen: it is sent to the server, and the result
 * is shown on that screen.
 */
public final class ExpandableTransitionListener implements RatingDialog.Config.FeedbackCallback {

    public final PreferencesActivity activity;

    public ExpandableTransitionListener(PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFeedback(String email, String feedback) {
        RetrofitFactory.createRetrofit(activity.getApplication()).create(FeedbackService.class).sendFeedback(email, feedback)
                .enqueue(new MainActivityBase.FeedbackCallback(activity.findViewById(android.R.id.content)));
    }
}
