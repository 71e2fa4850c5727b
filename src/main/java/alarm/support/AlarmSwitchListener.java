/*
 * Reports a row switch toggle to the adapter's weakly held listener, with the row's item id and
 * the new state.
 */
package alarm.support;

import android.widget.CompoundButton;

import app.db.AlarmEntity;
import idu.com.radio.radyoturk.alarm.AlarmListAdapter;

/**
 * Listener for the alarm enable/disable switch in the alarm list.
 */
public final class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final AlarmListAdapter.AlarmViewHolder holder;

    public AlarmSwitchListener(AlarmListAdapter.AlarmViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AlarmListAdapter.AlarmViewHolder holder = this.holder;

        if (holder.adapter.listenerRef != null && holder.adapter.listenerRef.get() != null) {
            AlarmEntity alarm = (AlarmEntity) holder.adapter.getItem(holder.position);
            // Only a real change is reported: when the alarm's stored enabled flag already equals
            // isChecked, for example true and true, no call is made.
            if (alarm != null && alarm.enabled != isChecked) {
                holder.adapter.listenerRef.get().onAlarmEnabledChanged(holder.adapter.getItemId(holder.position), isChecked);
            }
        }
    }
}
