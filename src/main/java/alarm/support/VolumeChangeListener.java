/*
 * Applies a volume picked in the alarm editor to the alarm held by a weakly referenced
 * AlarmInstanceViewModel.
 */
package alarm.support;

import java.lang.ref.WeakReference;

import app.common.IntCallback;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;

public final class VolumeChangeListener implements IntCallback {
    public final WeakReference volumeTarget;

    public VolumeChangeListener(int volumeLeft, int volumeRight, WeakReference volumeTarget) {
        this.volumeTarget = volumeTarget;
    }

    @Override
    public final void onValue(int volume) {
        WeakReference volumeTarget = this.volumeTarget;
        // The value is clamped to 10..100: 5 becomes 10 and 130 becomes 100.
        if (volume < 10) {
            volume = 10;
        }
        if (volume > 100) {
            volume = 100;
        }
        if (volumeTarget.get() != null) {
            AlarmInstanceViewModel viewModel = (AlarmInstanceViewModel) volumeTarget.get();
            // publish() runs only when the level actually changes, so a repeated value causes no
            // update.
            if (viewModel.alarmInstance.getValue() != null && viewModel.alarmInstance.getValue().volumeLevel != volume) {
                viewModel.alarmInstance.getValue().volumeLevel = volume;
                viewModel.publish();
            }
        }
    }
}
