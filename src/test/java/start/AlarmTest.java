package start;

import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmActivity;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;
import idu.com.radio.radyoturk.alarm.AlarmOverviewFragment;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * A new alarm, given a station and saved, is scheduled with the alarm manager.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private static Fragment shown(AlarmActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    private static void pick(Host host, int position) throws Exception {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(position), position, position);
        host.run(2000);
    }

    @Test
    public void newAlarmWithAStationIsScheduled() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startUntil(MainActivityDrawerNavigation.class, 40000);
        host.run(2000);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_manage_alarm));
        host.run(2000);
        AlarmActivity alarms = (AlarmActivity) host.top();
        shown(alarms, AlarmOverviewFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_alarm_add));
        host.run(2000);

        host.tap(R.id.alarm_edit_radio);
        pick(host, 0);
        pick(host, 0);
        shown(alarms, AlarmEditFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        host.run(3000);

        AlarmManager manager = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, Shadows.shadowOf(manager).getScheduledAlarms().size());
    }
}
