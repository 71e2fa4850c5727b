/*
 * Forwards a row's checkbox toggle to the adapter's event listener as a visibility change for that
 * row.
 */
package app.preferences.homepager;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import idu.com.radio.radyoturk.ui.preferences.homepager.HomePagerAdapter;

public final class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final HomePagerAdapter.ItemViewHolder holder;
    public final HomePagerAdapter.ItemEventListener listener;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        RecyclerView.ViewHolder viewHolder = this.holder;
        HomePagerAdapter.ItemEventListener itemEventListener = this.listener;
        if (itemEventListener != null) {
            // The position is read when the event fires, not when the row was bound, so rows that
            // were dragged report their current index. RecyclerView returns -1 (NO_POSITION) when
            // the holder is detached, and the listener receives that value unchanged.
            itemEventListener.onVisibilityChanged(viewHolder.getAdapterPosition(), z);
        }
    }

    public ItemCheckedListener(HomePagerAdapter.ItemViewHolder itemViewHolder, HomePagerAdapter.ItemEventListener itemEventListener) {
        this.holder = itemViewHolder;
        this.listener = itemEventListener;
    }
}
