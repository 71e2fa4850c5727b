/*
 * Turns a click in a single-choice dialog into the key at that position of an ordered map. It
 * stores the key as selectedChoice on the object reached through the listener's this$0 field.
 */
package alarm.support;

import android.content.DialogInterface;

import idu.com.radio.radyoturk.alarm.AlarmInstanceActivity$ChoiceClickListener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RepeatPickerClickListener implements DialogInterface.OnClickListener {

    public final AlarmInstanceActivity$ChoiceClickListener listener;
    public final LinkedHashMap choices;

    public RepeatPickerClickListener(AlarmInstanceActivity$ChoiceClickListener listener, LinkedHashMap choices) {
        this.listener = listener;
        this.choices = choices;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AlarmInstanceActivity$ChoiceClickListener listener = this.listener;
        LinkedHashMap linkedHashMap = this.choices;
        listener.getClass();
        // Store the key of the entry at the clicked position.
        Iterator it = linkedHashMap.entrySet().iterator();
        int i2 = 0;
        while (true) {
            // Entries are walked in insertion order; with keys 1, 7, 30 a click on 2 stores 30,
            // and a position past the end returns without changing anything.
            if (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (i2 == i) {
                    listener.this$0.selectedChoice = (Integer) entry.getKey();
                    return;
                }
                i2++;
            } else {
                return;
            }
        }
    }
}
