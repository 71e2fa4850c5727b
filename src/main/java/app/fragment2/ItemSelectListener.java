/*
 * Click listener that resolves the holder's row through the adapter and sends that station's id,
 * not its position, to onItemSelected.
 */
package app.fragment2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemSelectListener implements View.OnClickListener {
    public final RadioListAdapter.ItemViewHolder holder;
    public final RadioListAdapter owner;

    public ItemSelectListener(final RadioListAdapter.ItemViewHolder holder, final RadioListAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        final RecyclerView.ViewHolder holder = this.holder;
        final RadioListAdapter owner = this.owner;
        final int position = holder.getAdapterPosition();
        try {
            // The position is not checked here; the catch below turns any exception in getItem or
            // the callback into a click that does nothing.
            if (owner.listenerRef.get() != null) {
                owner.listenerRef.get().onItemSelected(owner.getItem(position).id);
            }
        } catch (Exception e) {
            // failures while selecting are ignored
        }
    }
}
