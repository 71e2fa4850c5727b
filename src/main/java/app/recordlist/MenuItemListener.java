/*
 * Handles a choice in a row's popup menu. The edit and delete items pass the holder's current
 * adapter position to onEdit or onDelete of the RecordListener, and other items are left
 * unhandled.
 */
package app.recordlist;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import idu.com.radio.radyoturk.R;

public final class MenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final RecordListAdapter.RecordViewHolder holder;

    public final RecordListAdapter.RecordItemCallback listener;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        RecyclerView.ViewHolder h = this.holder;
        RecordListAdapter.RecordItemCallback l = this.listener;
        // The holder is dereferenced first, so a null holder fails before any menu item is
        // checked.
        h.getClass();
        int id = item.getItemId();
        if (id == R.id.action_record_edit) {
            int pos = h.getAdapterPosition();
            RecordListAdapter.AdapterCallback callback = (RecordListAdapter.AdapterCallback) l;
            if (callback.getAdapter().listener.get() != null)
                callback.getAdapter().listener.get().onEdit(pos);
            // Returns true even when the listener has been collected, so the click still counts as
            // consumed.
            return true;
        } else if (item.getItemId() == R.id.action_record_delete) {
            int pos = h.getAdapterPosition();
            RecordListAdapter.AdapterCallback callback = (RecordListAdapter.AdapterCallback) l;
            if (callback.getAdapter().listener.get() != null)
                callback.getAdapter().listener.get().onDelete(pos);
            return true;
        } else {
            // Returning false reports the item as not handled here.
            return false;
        }
    }

    public MenuItemListener(RecordListAdapter.RecordViewHolder holder, RecordListAdapter.RecordItemCallback listener) {
        this.holder = holder;
        this.listener = listener;
    }

}
