package start;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.ReportIssueActivity;
import app.navigation.StationViewModel;

/**
 * The issue report, opened by its intent while a station plays: a message too short is not sent;
 * a message is posted to the server with the playing station's id, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportIssueTest {

    @Test
    public void reportIsPostedForThePlayingStation() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        host.startPlaying();
        ReportIssueActivity report = (ReportIssueActivity) host.start(new Intent(host.app, ReportIssueActivity.class));
        report.messageInput.setText("no");
        host.tap(R.id.btn_report_send);
        assertTrue(host.screen(), host.screen().contains(report.getString(R.string.activity_report_writemessage)));

        String message = "Stream-stops-" + System.nanoTime();
        report.messageInput.setText(message);
        host.tap(R.id.btn_report_send);
        host.runUntil(report::isFinishing, 10000);
        assertTrue(report.isFinishing());
        String station = String.valueOf(StationViewModel.getInstance(host.app).currentItem.itemId);
        assertTrue(Host.posted().contains("uuid=" + station + "&message=" + message));
    }
}
