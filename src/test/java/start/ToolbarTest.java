package start;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmActivity;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * The main screen's toolbar menu: the sleep-timer item opens its dialog and the alarm item the
 * alarm screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {

    @Test
    public void menuOpensTheSleepTimerAndTheAlarms() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startMain();

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_shutdown_timer));
        host.run(1000);
        Dialog timer = ShadowDialog.getLatestDialog();
        assertTrue(timer != null && timer.isShowing());
        timer.dismiss();

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_manage_alarm));
        host.run(1000);
        assertTrue(host.top() instanceof AlarmActivity);
    }
}
