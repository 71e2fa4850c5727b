/*
 * Starts a drag for a row as soon as its handle is touched, by passing the row's holder to the
 * drag listener.
 */
package app.preferences.homepager;

import android.view.MotionEvent;
import android.view.View;

import app.touch.DraggableAdapter;

import idu.com.radio.radyoturk.ui.preferences.homepager.HomePagerAdapter;

public final class ItemTouchListener implements View.OnTouchListener {
    public final HomePagerAdapter.ItemViewHolder holder;

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The assignment shows that the adapter's row holder is a DragViewHolder.
        DraggableAdapter.DragViewHolder dragViewHolder = this.holder;
        // ACTION_DOWN starts dragging the item
        if (motionEvent.getActionMasked() == 0) {
            DraggableAdapter.DragListener dragListener = dragViewHolder.dragListener;
            if (dragListener != null) {
                dragListener.onStartDrag(dragViewHolder);
                return true;
            }
            return true;
        }
        // Every branch returns true, so the handle consumes all touch events itself, including
        // moves and ups, even when no drag listener is set.
        return true;
    }

    public ItemTouchListener(HomePagerAdapter.ItemViewHolder itemViewHolder) {
        this.holder = itemViewHolder;
    }
}
