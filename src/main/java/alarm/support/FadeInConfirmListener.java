package alarm.support;

import android.content.DialogInterface;

import app.db.AlarmEntity;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;

import java.lang.ref.WeakReference;

/**
 * Listener for the fade-in duration selection confirmation dialog.
 * Applies the selected fade-in duration to the alarm instance.
 */
public final class FadeInConfirmListener implements DialogInterface.OnClickListener {
    public final AlarmEditFragment alarm;
    public final WeakReference fragment;

    public FadeInConfirmListener(AlarmEditFragment fragment, WeakReference fragmentRef) {
        this.alarm = fragment;
        this.fragment = fragmentRef;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlarmEditFragment fragment = this.alarm;
        WeakReference instanceRef = this.fragment;

        // The view model is held weakly; if it has been collected, the dialog is only dismissed.
        AlarmInstanceViewModel viewModel = (AlarmInstanceViewModel) instanceRef.get();
        if (viewModel != null) {

            int selectedFadeIn = fragment.selectedFadeIn;
            AlarmEntity alarmInstance = viewModel.alarmInstance.getValue();

            // Writes and publishes when the stored value is null or differs from the choice.
            if (alarmInstance != null && (alarmInstance.snoozeInterval == null ||
                    alarmInstance.snoozeInterval != selectedFadeIn)) {
                viewModel.alarmInstance.getValue().snoozeInterval = selectedFadeIn;
                viewModel.publish();
            }
        }

        // Dismissed in every case, including when nothing was written.
        dialog.dismiss();
    }
}
