/*
 * Turns a tapped dialog row into its duration key by walking the map's entries in insertion order.
 * It stores the key in the fragment's selectedFadeIn, and nothing is saved until the dialog is
 * confirmed.
 */
package alarm.support;

import android.content.DialogInterface;

import idu.com.radio.radyoturk.alarm.AlarmEditFragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Listener for fade-in duration list selection.
 * Maps the selected index to the corresponding fade-in duration value.
 */
public final class FadeInSelectListener implements DialogInterface.OnClickListener {
    public final AlarmEditFragment alarm;
    public final LinkedHashMap fadeOptions;

    public FadeInSelectListener(AlarmEditFragment fragment, LinkedHashMap fadeOptions) {
        this.alarm = fragment;
        this.fadeOptions = fadeOptions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlarmEditFragment fragment = this.alarm;
        LinkedHashMap fadeOptions = this.fadeOptions;

        int counter = 0;
        // The entry order must match the label order shown in the dialog, so row 3 of the fade-in
        // map gives key 45.
        for (Object entry : fadeOptions.entrySet()) {
            Map.Entry mapEntry = (Map.Entry) entry;

            // If which is past the last entry, no key is stored and selectedFadeIn keeps its
            // previous value.
            if (counter == which) {
                fragment.selectedFadeIn = (Integer) mapEntry.getKey();
                break;
            }

            counter++;
        }
    }
}
