/*
 * Opens the per-alarm overflow menu when a list row's button is clicked. Each click builds a new
 * PopupMenu anchored to the clicked view and sends menu choices to the listener passed in.
 */
package alarm.support;

import android.view.View;
import android.widget.PopupMenu;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmListAdapter;

public final class OverflowMenuClickListener implements View.OnClickListener {

    public final AlarmListAdapter.AlarmViewHolder holder;
    public final PopupMenu.OnMenuItemClickListener menuListener;

    public OverflowMenuClickListener(AlarmListAdapter.AlarmViewHolder holder, PopupMenu.OnMenuItemClickListener menuListener) {
        this.holder = holder;
        this.menuListener = menuListener;
    }

    @Override
    public final void onClick(View view) {
        AlarmListAdapter.AlarmViewHolder alarmViewHolder = this.holder;
        PopupMenu.OnMenuItemClickListener onMenuItemClickListener = this.menuListener;
        alarmViewHolder.getClass();
        // The popup takes its context from the holder's adapter and anchors to the clicked view,
        // so it opens next to the button pressed.
        PopupMenu popupMenu = new PopupMenu(alarmViewHolder.adapter.getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.item_alarm_overview_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(onMenuItemClickListener);
        popupMenu.show();
    }
}
