package app.touch;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import idu.com.radio.radyoturk.R;

import androidx.core.view.ViewCompat;

/**
 * Drag-only callback; a drag that ends always leaves its item with the overlay background, not its
 * own.
 */
public class ItemTouchCallback extends ItemTouchHelper.g_2 {

    public final TouchHost host;
    public Drawable overlay;

    public ItemTouchCallback(TouchHost host) {
        // 3 = nach oben und unten ziehen, kein Wischen
        super(3, 0);
        this.host = host;
    }

    // Resets elevation, translation and background of the released item
    @Override
    public void a(RecyclerView recyclerView, RecyclerView.a0_2 viewHolder) {
        View itemView = viewHolder.a;
        if (Build.VERSION.SDK_INT >= 21) {
            Object originalElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
            if (originalElevation instanceof Float) {
                ViewCompat.I(itemView, (Float) originalElevation);
            }
            itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        }
        itemView.setTranslationX(0.0f);
        itemView.setTranslationY(0.0f);
        // This replaces the item's own background; while overlay is null, the item is left with no
        // background.
        viewHolder.a.setBackground(overlay);
    }

    public interface TouchHost {
    }
}
