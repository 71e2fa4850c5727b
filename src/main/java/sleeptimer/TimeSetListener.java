package sleeptimer;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * A time set listener:
 * passes the time picked in the dialog, with the seconds cleared,
 * to the presenter's time callback.
 */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final SleepTimerPresenter presenter;

    public TimeSetListener(SleepTimerPresenter presenter) {
        this.presenter = presenter;

    }

    /**
     * The calendar keeps today's date, so a picked time earlier than now lies in the past. Nothing
     * here moves it to the next day.
     */
    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        // release() nulls this reference, so both checks are needed before the call.
        WeakReference<SleepTimerPresenter.TimeCallback> callbackRef = this.presenter.callbackRef;
        if (callbackRef != null && callbackRef.get() != null) {
            this.presenter.callbackRef.get().onTimeSelected(calendar);
        }
    }
}
