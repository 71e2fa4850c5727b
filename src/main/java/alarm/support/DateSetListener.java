/*
 * Stores a date picked in the date dialog as the alarm's start date in yyyy-MM-dd form, switches
 * the alarm on and publishes it through the view model. The view model is held weakly, so a dialog
 * that outlives its screen changes nothing.
 */
package alarm.support;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.db.AlarmEntity;

/**
 * A day picked for a one-off alarm: stored as its start date, and the alarm is switched on.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final WeakReference<AlarmInstanceViewModel> target;

    public DateSetListener(WeakReference<AlarmInstanceViewModel> target) {
        this.target = target;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        AlarmInstanceViewModel viewModel = target.get();
        if (viewModel != null && viewModel.alarmInstance.getValue() != null) {
            Calendar date = Calendar.getInstance();
            // DatePicker and Calendar both count months from 0, so the month passes through
            // without conversion.
            date.set(year, month, dayOfMonth);
            AlarmEntity alarm = viewModel.alarmInstance.getValue();
            alarm.startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date.getTime());
            viewModel.setEnabled(true);
            viewModel.publish();
        }
    }
}
