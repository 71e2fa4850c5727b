/*
 * Click handler for a row's favourite icon. At click time it reads the holder's current adapter
 * position and passes it to onItemClick of the adapter's weakly held RecordListener. If that
 * listener has been collected, it does nothing.
 */
package app.recordlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FavouriteClickListener implements View.OnClickListener {

    public final RecordListAdapter.RecordViewHolder holder;

    public final RecordListAdapter.RecordItemCallback listener;

    @Override
    public final void onClick(View view) {
        RecyclerView.ViewHolder h = this.holder;
        RecordListAdapter.RecordItemCallback l = this.listener;
        int pos = h.getAdapterPosition();
        RecordListAdapter.AdapterCallback callback = (RecordListAdapter.AdapterCallback) l;
        if (callback.getAdapter().listener.get() != null)
            callback.getAdapter().listener.get().onItemClick(pos);
    }

    public FavouriteClickListener(RecordListAdapter.RecordViewHolder holder, RecordListAdapter.RecordItemCallback listener) {
        this.holder = holder;
        this.listener = listener;
    }

}
