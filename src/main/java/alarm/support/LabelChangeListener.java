/*
 * Applies a label typed in a dialog to the alarm held by a weakly referenced
 * AlarmInstanceViewModel.
 */
package alarm.support;

import java.lang.ref.WeakReference;

import app.common.StringCallback;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;

public final class LabelChangeListener implements StringCallback {
    public final WeakReference target;

    public LabelChangeListener(WeakReference target) {
        this.target = target;
    }

    @Override
    public final void onStringResult(String str) {
        WeakReference target = this.target;
        // Null input becomes an empty label and surrounding spaces are trimmed, so "  Wake up " is
        // stored as "Wake up".
        if (str == null) {
            str = "";
        }
        str = str.trim();
        if (target.get() != null) {
            AlarmInstanceViewModel viewModel = (AlarmInstanceViewModel) target.get();
            if (viewModel.alarmInstance.getValue() != null) {
                // The entity is changed in place, and publish() is called after each change.
                viewModel.alarmInstance.getValue().label = str;
                viewModel.publish();
            }
        }
    }
}
