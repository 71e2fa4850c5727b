package start;

import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmActivity;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;
import idu.com.radio.radyoturk.alarm.AlarmOverviewFragment;

/**
 * The alarm list: a saved alarm's switch cancels and sets it again, its alarm icon opens it for
 * editing (a new snooze length is saved), and the overflow menu deletes it after confirming.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {

    private static <T extends Fragment> T shown(AlarmActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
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
    public void alarmIsSwitchedEditedAndDeleted() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        host.startMain().onOptionsItemSelected(new RoboMenuItem(R.id.action_manage_alarm));
        host.run(2000);
        AlarmActivity alarms = (AlarmActivity) host.top();
        shown(alarms, AlarmOverviewFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_alarm_add));
        host.run(2000);
        host.tap(R.id.alarm_edit_radio);
        pick(host, 0);
        pick(host, 0);
        shown(alarms, AlarmEditFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        host.run(3000);
        AlarmOverviewFragment overview = shown(alarms, AlarmOverviewFragment.class);
        assertEquals(1, overview.alarmList.getCount());
        AlarmManager manager = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);

        overview.alarmList.getChildAt(0).findViewById(R.id.switch_alarm_active).performClick();
        host.run(2000);
        assertEquals(0, Shadows.shadowOf(manager).getScheduledAlarms().size());
        overview.alarmList.getChildAt(0).findViewById(R.id.switch_alarm_active).performClick();
        host.run(2000);
        assertEquals(1, Shadows.shadowOf(manager).getScheduledAlarms().size());

        // The alarm icon opens the alarm; ten minutes of snooze are chosen and saved.
        overview.alarmList.getChildAt(0).findViewById(R.id.ib_alarm).performClick();
        host.run(2000);
        host.tap(R.id.alarm_edit_snooze);
        AlertDialog snooze = (AlertDialog) ShadowDialog.getLatestDialog();
        snooze.getListView().performItemClick(snooze.getListView().getChildAt(5), 5, 5);
        snooze.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown(alarms, AlarmEditFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        host.run(3000);
        overview = shown(alarms, AlarmOverviewFragment.class);
        assertEquals(600, overview.viewModel.alarmsLiveData.getValue().get(0).repeatMode);

        // The overflow menu's delete, confirmed, removes the alarm and its schedule.
        View menu = overview.alarmList.getChildAt(0).findViewById(R.id.ib_alarm_menu);
        menu.performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_alarm_delete, 0);
        host.run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(3000);
        assertEquals(0, overview.alarmList.getCount());
        assertEquals(0, Shadows.shadowOf(manager).getScheduledAlarms().size());
    }
}
