/*
 * Forwards a click on a row to the adapter's event listener as a request to edit that row's title.
 */
package app.preferences.homepager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import idu.com.radio.radyoturk.ui.preferences.homepager.HomePagerAdapter;

public final class ItemClickListener implements View.OnClickListener {
    public final HomePagerAdapter.ItemViewHolder holder;
    public final HomePagerAdapter.ItemEventListener listener;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RecyclerView.ViewHolder viewHolder = this.holder;
        HomePagerAdapter.ItemEventListener itemEventListener = this.listener;
        if (itemEventListener != null) {
            // The position is looked up at click time, so it follows reordering; it is -1 if the
            // holder is no longer attached. A null listener makes the click do nothing.
            itemEventListener.onEditTitle(viewHolder.getAdapterPosition());
        }
    }

    public ItemClickListener(HomePagerAdapter.ItemViewHolder itemViewHolder, HomePagerAdapter.ItemEventListener itemEventListener) {
        this.holder = itemViewHolder;
        this.listener = itemEventListener;
    }
}
