/*
 * Writes the time picked in a TimePickerDialog into the start time of the alarm held by a weakly
 * referenced AlarmInstanceViewModel, then enables the alarm and publishes it.
 */
package alarm.support;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.db.AlarmEntity;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final WeakReference target;

    public TimeSetListener(WeakReference target) {
        this.target = target;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        WeakReference target = this.target;
        Calendar instance = Calendar.getInstance();
        // Fields 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND; seconds are zeroed so
        // the stored time always ends in :00.
        instance.set(11, hour);
        instance.set(12, minute);
        instance.set(13, 0);
        if (target.get() != null) {
            AlarmInstanceViewModel viewModel = (AlarmInstanceViewModel) target.get();
            if (viewModel.alarmInstance.getValue() != null) {
                AlarmEntity alarm = viewModel.alarmInstance.getValue();
                alarm.getClass();
                // With Locale.ENGLISH the digits are ASCII whatever the device locale; hour 7 and
                // minute 5 become "07:05:00".
                alarm.startTime = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(instance.getTime());
                viewModel.setEnabled(true);
                viewModel.publish();
            }
        }
    }
}
