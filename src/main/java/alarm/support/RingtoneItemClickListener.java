/*
 * On a tap in the ringtone list, stops the current preview, moves the selection to the tapped row
 * and plays it, then writes the ringtone's title and the item title to the shared text model.
 */
package alarm.support;

import android.view.View;
import android.widget.AdapterView;

public final class RingtoneItemClickListener implements AdapterView.OnItemClickListener {
    public final RingtonePickerFragment fragment;

    public RingtoneItemClickListener(RingtonePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {

        // Must run before selectedIndex changes, because stopSelected finds the ringtone through
        // the current index; called afterwards, it would stop the new one.
        fragment.stopSelected();
        fragment.ringtoneAdapter.selectedIndex = position;
        fragment.ringtoneAdapter.notifyDataSetChanged();
        fragment.playSelected();
        RingtoneItem item = fragment.ringtoneAdapter.getItem(position);
        if (item != null) {
            // getTitle needs a Context, taken from the fragment.
            fragment.preferencesViewModel.primaryText.setValue(item.ringtone.getTitle(fragment.getContext()));
            fragment.preferencesViewModel.secondaryText.setValue(item.title);
        }
    }
}
