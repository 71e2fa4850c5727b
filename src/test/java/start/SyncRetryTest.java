/*
 * Starts the app against a port with no server, checks that the splash screen shows the sync-retry
 * dialog, then starts the stub station server on that port and taps retry. It expects the main
 * screen to follow. The server process is destroyed whatever the outcome.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.SplashActivity;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * With the station server down the splash offers a retry; once the server is up, the retry
 * syncs and the main screen follows.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncRetryTest {

    @Test
    public void failedSyncOffersARetryThatGoesOnOnceTheServerIsUp() throws Exception {
        // Nothing listens on this port until the server below is started.
        Host host = new Host("http://127.0.0.1:8799/");
        // Waits up to 10 s for the main screen, which cannot come while the sync fails.
        host.startUntil(MainActivityDrawerNavigation.class, 10000);
        assertTrue(host.top() instanceof SplashActivity);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(host.top().getString(R.string.synchronize_retry), ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Runs the stub script through python3, resolved from the working directory, with its
        // errors merged into its output.
        Process server = new ProcessBuilder("python3", "stubs/station_server.py", "--port", "8799").redirectErrorStream(true).start();
        try {
            // Gives the server time to bind its port before the retry.
            Thread.sleep(1500);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.runUntil(MainActivityDrawerNavigation.class, 30000);
            assertTrue(host.top() instanceof MainActivityDrawerNavigation);
        } finally {
            // Destroyed in finally, so the server does not outlive a failing test.
            server.destroy();
        }
    }
}
