/*
 * Handles the popup menu of an alarm row. Edit forwards to the holder's notifyAlarmSelected, and
 * delete passes the row's item id to the adapter's listener.
 */
package alarm.support;

import android.view.MenuItem;
import android.widget.PopupMenu;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmListAdapter;

/**
 * Listener for the popup menu items in the alarm list.
 * Handles edit and delete actions for alarms.
 */
public final class AlarmMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final AlarmListAdapter.AlarmViewHolder holder;

    public AlarmMenuItemListener(AlarmListAdapter.AlarmViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AlarmListAdapter.AlarmViewHolder holder = this.holder;
        int itemId = item.getItemId();

        if (itemId == R.id.action_alarm_edit) {
            holder.notifyAlarmSelected();
            return true;
        } else if (itemId == R.id.action_alarm_delete) {
            // The listener is held weakly, so a delete is dropped without error when it is gone,
            // but the item is still reported as handled.
            if (holder.adapter.listenerRef != null && holder.adapter.listenerRef.get() != null) {
                holder.adapter.listenerRef.get().onDeleteRequested(holder.adapter.getItemId(holder.position));
            }
            return true;
        }

        // Returning false for any other item leaves it to other handlers.
        return false;
    }
}
