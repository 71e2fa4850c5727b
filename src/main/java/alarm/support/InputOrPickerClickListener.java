/*
 * Serves two dialogs through one listener, chosen by mode. In mode 0 the clicked position in a
 * single-choice list becomes the matching key of an ordered map, stored as the fragment's selected
 * snooze. Any other mode reads an EditText and hands its text to a StringCallback held weakly.
 */
package alarm.support;

import android.content.DialogInterface;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.common.StringCallback;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;

// mode 0: pick an entry from a choice list; otherwise: pass the typed text on.
public final class InputOrPickerClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * In mode 0 an AlarmEditFragment, otherwise a WeakReference to a StringCallback.
     */
    public final Object first;
    /**
     * In mode 0 the LinkedHashMap of choices, otherwise the EditText.
     */
    public final Object second;

    public InputOrPickerClickListener(Object first, Object second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                {
                    AlarmEditFragment fragment = (AlarmEditFragment) this.first;
                    LinkedHashMap choices = (LinkedHashMap) this.second;
                    int i1 = AlarmEditFragment.DEFAULT_VALUE;
                    fragment.getClass();
                    int index = 0;
                    // The map keeps insertion order, so position i maps to the i-th key: with keys
                    // 5, 10, 15 a click on 1 stores 10, and a position past the end stores
                    // nothing.
                    for (Map.Entry entry : (Set<Map.Entry>) choices.entrySet()) {
                        if (index == i) {
                            fragment.selectedSnooze = (Integer) entry.getKey();
                            break;
                        }
                        index++;
                    }
                    return;
                }
            default:
                {
                    WeakReference reference = (WeakReference) this.first;
                    EditText editText = (EditText) this.second;
                    // If the callback has been collected, the text is dropped.
                    if (reference.get() != null) {
                        ((StringCallback) reference.get()).onStringResult(editText.getText().toString());
                    }
                    return;
                }
        }
    }
}
