/*
 * Handles a click in one of two ways, chosen by kind. With kind 0 the target is an
 * AlarmEditFragment: the code builds an ordered map of fade-in durations in seconds to labels and
 * preselects the entry matching the alarm's snoozeInterval. It then shows a single-choice dialog
 * whose rows go to FadeInSelectListener and whose OK button goes to FadeInConfirmListener. The
 * fragment's selectedFadeIn carries the choice from the row listener to the OK listener. With any
 * other kind the target is a MainActivityBase, and the click only opens its shutdown timer dialog.
 */
package alarm.support;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.common.ThemeHelper;
import app.db.AlarmEntity;
import app.player.MainActivityBase;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Click listener: kind 0 opens the fade-in duration dialog of AlarmEditFragment,
 * any other kind opens the shutdown timer dialog of MainActivityBase.
 */
public final class FadeInClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * The target is cast to AlarmEditFragment or MainActivityBase according to kind, so a
     * mismatched pair throws on click.
     */
    public final Object target;

    public FadeInClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        int kind = this.kind;

        switch(kind) {
            case 0: {
                AlarmEditFragment fragment = (AlarmEditFragment) this.target;

                // A detached fragment has no activity or context for the dialog builder and theme,
                // so the click is ignored.
                if (fragment.getActivity() != null && fragment.getContext() != null) {
                    AlarmEntity alarm = fragment.alarmInstanceViewModel.alarmInstance.getValue();

                    if (alarm != null) {
                        // The map keeps insertion order, so row positions in the dialog line up
                        // with the key order that FadeInSelectListener walks later. Key 0 is the
                        // off entry, and the other keys are seconds from 15 up to 1800.
                        LinkedHashMap options = new LinkedHashMap();

                        options.put(0, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_off));
                        options.put(15, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_seconds, "15"));
                        options.put(30, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_seconds, "30"));
                        options.put(45, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_seconds, "45"));

                        options.put(60, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minute, "1"));
                        options.put(120, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "2"));
                        options.put(180, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "3"));
                        options.put(240, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "4"));
                        options.put(300, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "5"));
                        options.put(600, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "10"));
                        options.put(900, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "15"));
                        options.put(1200, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "20"));
                        options.put(1500, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "25"));
                        options.put(1800, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "30"));

                        FragmentActivity activity = fragment.getActivity();
                        int themeResId = ThemeHelper.getDialogTheme(fragment.getContext());

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, themeResId);
                        builder.setTitle(R.string.alarm_edit_volume_fade_in_duration);

                        Integer snoozeInterval = alarm.snoozeInterval;
                        // A null snoozeInterval counts as 0, which selects the off row at index 0.
                        fragment.selectedFadeIn = snoozeInterval != null ? snoozeInterval.intValue() : 0;

                        int selectedIndex = 0;

                        // Stops at the first key equal to selectedFadeIn. For example, 600 gives
                        // index 9, after 0, 15, 30, 45, 60, 120, 180, 240 and 300.
                        for (Object current : options.entrySet()) {
                            Map.Entry entry = (Map.Entry) current;

                            if (fragment.selectedFadeIn == ((Integer) entry.getKey()).intValue()) {
                                break;
                            }
                            selectedIndex++;
                        }

                        Object[] values = options.values().toArray(new String[0]);
                        String[] items = (String[]) values;

                        // Gets the same map, so a tapped row index can be turned back into its
                        // seconds key.
                        FadeInSelectListener selectListener = new FadeInSelectListener(fragment, options);

                        builder.setSingleChoiceItems(items, selectedIndex, selectListener);


                        DismissOnClickListener cancelListener = DismissOnClickListener.instance;
                        builder.setNegativeButton(R.string.defaults_dialog_cancel, cancelListener);

                        // The view model is passed weakly so the dialog's OK listener does not
                        // keep it alive.
                        WeakReference viewModelRef = new WeakReference(fragment.alarmInstanceViewModel);
                        FadeInConfirmListener confirmListener = new FadeInConfirmListener(fragment, viewModelRef);
                        builder.setPositiveButton(R.string.defaults_dialog_ok, confirmListener);

                        AlertDialog dialog = builder.create();

                        dialog.show();
                    }
                }

                break;
            }
            default: {
                MainActivityBase activity = (MainActivityBase) this.target;

                activity.showShutdownTimerDialog();

                break;
            }
        }
    }
}
