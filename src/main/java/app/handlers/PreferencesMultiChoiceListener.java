/*
 * Saves the Bluetooth devices chosen in a multi-choice dialog as the auto-play list. The whole
 * list is rebuilt from the checked flags on every click, whichever row was tapped.
 */
package app.handlers;

import android.content.DialogInterface;

import idu.com.radio.radyoturk.PreferencesActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class PreferencesMultiChoiceListener implements DialogInterface.OnClickListener {

    public final PreferencesActivity preferences;
    public final HashMap items;
    /**
     * One flag per key, in the map's key order; the array needs at least as many entries as the
     * map has keys.
     */
    public final boolean[] checked;

    public PreferencesMultiChoiceListener(final PreferencesActivity preferences, final HashMap aItems, final boolean[] aChecked) {
        this.preferences = preferences;
        this.items = aItems;
        this.checked = aChecked;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        // Keys are matched to the checked flags in the map's iteration order
        final ArrayList<String> selected = new ArrayList<>();
        // For example, keys A, B and C with flags true, false and true save the list [A, C].
        int position = 0;
        for (String key : (Set<String>) items.keySet()) {
            if (checked[position]) {
                selected.add(key);
            }
            position++;
        }
        preferences.preferences.setAutoPlayByBluetoothDevices(selected);
    }
}
