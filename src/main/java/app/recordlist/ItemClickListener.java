/*
 * Row click handler. At click time it turns the holder's adapter position into the item's stable
 * id and passes that id to onSelected of the weakly held RecordListener.
 */
package app.recordlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements View.OnClickListener {

    public final RecordListAdapter.RecordViewHolder holder;

    public final RecordListAdapter.RecordItemCallback listener;

    @Override
    public final void onClick(View view) {
        RecyclerView.ViewHolder h = this.holder;
        RecordListAdapter.RecordItemCallback l = this.listener;
        int pos = h.getAdapterPosition();
        RecordListAdapter.AdapterCallback callback = (RecordListAdapter.AdapterCallback) l;
        // Any exception is swallowed, so a stale click does nothing. One example is an
        // out-of-range position while the row is leaving the list, which makes getItemId throw.
        try {
            if (callback.getAdapter().listener.get() != null)
                callback.getAdapter().listener.get().onSelected(callback.getAdapter().getItemId(pos));
        } catch (Exception ignored) {
        }
    }

    public ItemClickListener(RecordListAdapter.RecordViewHolder holder, RecordListAdapter.RecordItemCallback listener) {
        this.holder = holder;
        this.listener = listener;
    }

}
