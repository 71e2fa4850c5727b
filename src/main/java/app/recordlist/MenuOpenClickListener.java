/*
 * Opens the overflow popup for a row. Each click builds a new PopupMenu anchored on the holder's
 * menu button, inflates the record overview menu into it, and routes choices through a
 * MenuItemListener bound to the same holder and callback.
 */
package app.recordlist;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import idu.com.radio.radyoturk.R;

public final class MenuOpenClickListener implements View.OnClickListener {

    public final RecordListAdapter.RecordViewHolder holder;

    public final View anchor;

    public final RecordListAdapter.RecordItemCallback listener;

    @Override
    public final void onClick(View v) {
        RecordListAdapter.RecordViewHolder h = this.holder;
        View a = this.anchor;
        RecordListAdapter.RecordItemCallback l = this.listener;
        h.getClass();
        // The popup and inflater use the context of the anchor view, which RecordViewHolder passes
        // in as the row's item view.
        Context wrapper = a.getContext();
        PopupMenu popup = new PopupMenu(wrapper, h.menuButton);
        new android.view.MenuInflater(wrapper).inflate(R.menu.item_record_overview_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new MenuItemListener(h, l));
        popup.show();
    }

    public MenuOpenClickListener(RecordListAdapter.RecordViewHolder holder, View anchor, RecordListAdapter.RecordItemCallback listener) {
        this.holder = holder;
        this.anchor = anchor;
        this.listener = listener;
    }

}
