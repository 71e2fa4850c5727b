/*
 * Seeds the app's shared preferences so the rating dialog is due at start, then answers it twice
 * through the rate helper: once with two stars, leading to the feedback form whose text must
 * appear in what the stub server received, and once from the settings with five stars, leading to
 * a store link. Intents sent outside the app are collected in host.outside in order, so the store
 * intent is the first and the share chooser the second.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.R;

/**
 * Rating and feedback: at the start the code counts (more than 30 starts, the rating session), a
 * low rating asks for feedback, which is posted to the server; from the settings a high rating opens
 * the store page, and share offers the app's link to other apps.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    @Test
    public void ratingLeadsToFeedbackOrStore() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        // The counters are written before the main screen starts, since the start is where the
        // code counts them; 40 is above the 30 starts the class comment names.
        host.app.getSharedPreferences("WEBRADIO", 0).edit().putInt("AppStartsCounter", 40).commit();
        host.app.getSharedPreferences("RatingDialog", 0).edit().putInt("rate_session_count", 20).commit();
        host.app.getSharedPreferences("ReleaseNotesDialog", 0).edit().putLong("release_note_last_shown_version", 246).commit();
        // nanoTime makes the text unique, so a match in Host.posted() can only come from this
        // submission.
        String feedback = "Feedback-" + System.nanoTime();
        host.startMain();
        rate(host, 2);
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.etFeedback)).setText(feedback);
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> Host.posted().contains(feedback), 10000);
        assertTrue(Host.posted().contains(feedback));

        host.drawer(R.id.nav_item_settings);
        PreferencesActivity settings = (PreferencesActivity) host.top();
        settings.findViewById(R.id.preferences_rate).performClick();
        rate(host, 5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(1000);
        assertEquals("market://details?id=idu.com.radio.radyoturk", host.outside.get(0).getDataString());

        settings.findViewById(R.id.preferences_share).performClick();
        host.run(1000);
        // The share goes out as a chooser whose wrapped intent sits in EXTRA_INTENT; its send text
        // must carry the package name.
        Intent share = host.outside.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("idu.com.radio.radyoturk"));
    }

    /** Waits for the rating dialog, gives the stars and confirms. */
    private static void rate(Host host, int stars) throws Exception {
        host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar) != null, 40000);
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(stars);
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(1000);
    }
}
