/*
 * Turns a choice in a list dialog into a sleep time: the chosen index picks a minute offset, a
 * non-negative offset is added to the current time and passed straight to the presenter's time
 * callback, and a negative offset opens a 24-hour time picker whose TimeSetListener later hands
 * the picked time to that same callback. If the presenter's weak references are null or collected,
 * nothing is shown or delivered.
 */
package sleeptimer;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import app.common.ThemeHelper;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

public final class OptionClickListener implements DialogInterface.OnClickListener {
    public final SleepTimerPresenter presenter;
    public final List<String> labels;
    /**
     * Read by the same dialog index as labels: the minutes to add to now, or a negative value to
     * open the picker.
     */
    public final List<Integer> minuteOffsets;

    public OptionClickListener(SleepTimerPresenter presenter, List<String> labels, List<Integer> offsets) {
        this.presenter = presenter;
        this.labels = labels;

        this.minuteOffsets = offsets;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Integer offset;
        // A negative which, such as a dialog button id, leaves offset null, so the click does
        // nothing.
        if (which >= 0 && which <= this.labels.size()) {
            offset = this.minuteOffsets.get(which);
        } else {
            offset = null;
        }
        if (offset != null) {
            if (offset < 0) {
                // A negative offset lets the user pick the time in a dialog
                Activity activity = this.presenter.activityRef != null ? this.presenter.activityRef.get() : null;
                if (activity != null) {
                    TimeSetListener listener = new TimeSetListener(this.presenter);
                    Calendar now = Calendar.getInstance();
                    int hour = now.get(Calendar.HOUR_OF_DAY);
                    int minute = now.get(Calendar.MINUTE);
                    // The picker starts at the current hour and minute, in 24-hour mode and with
                    // the activity's dialog theme.
                    new TimePickerDialog(activity,
                            ThemeHelper.getDialogTheme(activity),
                            listener, hour, minute, true).show();
                }
            } else {
                Calendar time = Calendar.getInstance();
                // Example: an offset of 30 at 22:10 gives 22:40, and the current seconds are kept.
                time.add(Calendar.MINUTE, offset);
                WeakReference<SleepTimerPresenter.TimeCallback> callbackRef = this.presenter.callbackRef;
                // If the callback was collected or the presenter cleared, the selection is
                // dropped.
                if (callbackRef != null && callbackRef.get() != null) {
                    this.presenter.callbackRef.get().onTimeSelected(time);
                }
            }
        }
    }

}
