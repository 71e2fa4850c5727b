/*
 * Builds the snooze dialog each time the ringing screen's snooze button is pressed and stores the
 * preselected length on the activity. On OK it sends the snooze action with whatever
 * selectedChoice holds at that moment.
 */
package idu.com.radio.radyoturk.alarm;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.LinkedHashMap;

import alarm.support.RepeatPickerClickListener;
import app.common.ThemeHelper;
import idu.com.radio.radyoturk.R;

/**
 * The ringing screen's snooze button: a choice of snooze lengths; the picked one (kept by
 * RepeatPickerClickListener) is sent with OK.
 */
public final class AlarmInstanceActivity$ChoiceClickListener implements View.OnClickListener {

    /**
     * The ringing activity, whose selectedChoice is read when OK is pressed.
     */
    public final AlarmInstanceActivity this$0;

    public AlarmInstanceActivity$ChoiceClickListener(AlarmInstanceActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        LinkedHashMap<Integer, String> choices = new LinkedHashMap<>();
        // Keys are seconds, so 10 minutes becomes 600. LinkedHashMap keeps insertion order, so
        // list row i matches the i-th key.
        for (int minutes : new int[]{5, 10, 15, 20, 30}) {
            choices.put(minutes * 60, this$0.getString(R.string.alarm_edit_snooze_duration_minutes, String.valueOf(minutes)));
        }
        // Matches row 0, which is preselected below, so pressing OK without touching the list
        // snoozes for 300 seconds.
        this$0.selectedChoice = 5 * 60;
        new AlertDialog.Builder(this$0, ThemeHelper.getDialogTheme(this$0))
                .setTitle(R.string.alarm_edit_snooze_duration)
                .setSingleChoiceItems(choices.values().toArray(new String[0]), 0, new RepeatPickerClickListener(this, choices))
                .setNegativeButton(R.string.defaults_dialog_cancel, null)
                .setPositiveButton(R.string.defaults_dialog_ok, (dialog, which) -> this$0.sendAlarmAction(
                        "idu.com.radio.radyoturk.service.radioplayerservice.action.snoozeAlarm", this$0.selectedChoice))
                .show();
    }
}
