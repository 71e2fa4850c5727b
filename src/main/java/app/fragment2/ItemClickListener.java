/*
 * Row click listener that reports the holder's current adapter position to the adapter's
 * callbacks, read from listenerRef at click time.
 */
package app.fragment2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements View.OnClickListener {
    public final RadioListAdapter.ItemViewHolder holder;
    public final RadioListAdapter owner;

    public ItemClickListener(final RadioListAdapter.ItemViewHolder holder, final RadioListAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        final RecyclerView.ViewHolder holder = this.holder;
        final RadioListAdapter owner = this.owner;
        // This is -1 when the holder is not bound to a row; onItemClick ignores that value.
        final int position = holder.getAdapterPosition();
        final RadioListAdapter.Callbacks listener = owner.listenerRef.get();
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
