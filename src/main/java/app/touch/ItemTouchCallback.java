/*
 * Drag-only ItemTouchHelper callback that connects touch gestures to a DraggableAdapter. Each
 * onMove reorders the adapter's list through moveItem. When the item is released, clearView
 * restores the view's elevation, translation and background and then fires the adapter's change
 * listener. The host must be an AdapterHost, because both overrides cast it to reach the adapter.
 */
package app.touch;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import idu.com.radio.radyoturk.R;

import androidx.core.view.ViewCompat;

public class ItemTouchCallback extends ItemTouchHelper.SimpleCallback {

    public final TouchHost host;
    /**
     * Applied as the background of every released item; if it is null, that background is removed.
     */
    public Drawable overlay;

    public ItemTouchCallback(TouchHost host) {
        // 3 = nach oben und unten ziehen, kein Wischen
        super(3, 0);
        this.host = host;
    }

    // Resets elevation, translation and background of the released item
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        if (Build.VERSION.SDK_INT >= 21) {
            // ItemTouchHelper stores the elevation it replaced under this tag when the item is
            // picked up; the value is restored only if it is a Float, and the tag is cleared
            // afterwards.
            Object originalElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
            if (originalElevation instanceof Float) {
                ViewCompat.setElevation(itemView, (Float) originalElevation);
            }
            itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        }
        itemView.setTranslationX(0.0f);
        itemView.setTranslationY(0.0f);
        viewHolder.itemView.setBackground(overlay);
        // The drop ends the drag: the adapter's listener stores the new order.
        DraggableAdapter.ChangeListener listener = ((AdapterHost) host).adapter.createCallback();
        if (listener != null) {
            listener.onChanged();
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        ((AdapterHost) host).adapter.moveItem(from.getAdapterPosition(), to.getAdapterPosition(), null);
        // Returning true reports the move as done even when moveItem ignored positions outside the
        // list.
        return true;
    }

    /**
     * Swipe directions are 0, so the helper does not trigger swipes and this stays empty.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * A marker type with no methods; AdapterHost is the implementation the callback casts to.
     */
    public interface TouchHost {
    }
}
