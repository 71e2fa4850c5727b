/*
 * Sends the text typed on the report screen as an issue report for the current station. If the
 * text is too short, it shows a snackbar asking for a message instead.
 */
package app.handlers;

import android.view.View;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.ReportIssueActivity;

import app.common.RetrofitFactory;
import app.common.SnackbarHelper;
import app.navigation.StationViewModel;
import app.report.ReportService;

public final class ReportIssueSendClickListener implements View.OnClickListener {

    public final ReportIssueActivity activity;

    public ReportIssueSendClickListener(final ReportIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final String message;
        // The message needs more than 3 characters: "abc" shows the prompt, while "abcd" is sent.
        if (activity.messageInput.getText().length() > 3) {
            message = activity.messageInput.getText().toString();
            final String uuid;
            // The report is tied to the id of the station view model's current item.
            uuid = String.valueOf(StationViewModel.getInstance(activity.getApplication()).currentItem.itemId);
            // The request runs asynchronously, and the activity receives its result as the
            // Retrofit callback.
            RetrofitFactory.createRetrofit(activity.getApplication()).create(ReportService.class).sendReport(uuid, message).enqueue(activity);
        } else
            SnackbarHelper.showFragmentSnackbarById(activity, R.string.activity_report_writemessage);
    }

}
