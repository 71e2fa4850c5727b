package app.touch;

import android.content.res.Resources;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q_2;
import androidx.recyclerview.widget.ItemTouchHelper;

import base.Clearable;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.preferences.genre.filter.GenreFilterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Diese Klasse stellt einen abstrakten Adapter dar, welcher drag and drop Funktionalitäten bereitstellt.
 * Der ViewHolder muss vom Typ {@link DragViewHolder} sein, und muss somit einen {@link DragListener} beinhalten.
 */
public abstract class DraggableAdapter<T, VH extends DraggableAdapter.DragViewHolder> extends RecyclerView.Adapter<VH> implements Clearable {

    /**
     * Aus dieser Liste wird das im Adapter verwendete Array erstellt
     */
    public List<T> items;
    public androidx.recyclerview.widget.d_2<T> differ;

    public ItemTouchHelper itemTouchHelper;

    public DraggableAdapter() {
        super();
        // Created here so d() and getItem() have a differ to read before any list is submitted.
        this.differ = new androidx.recyclerview.widget.d_2<>(this, createItemCallback());
    }

    public void submitList(List<T> list, Runnable commitCallback) {
        // Kept as the same instance that is passed on, so moveItem and removeItem edit the list
        // the differ received.
        this.items = list;
        if (this.differ != null) {
            this.differ.b(list, commitCallback);
        }
    }

    /**
     * After this, submitList and clearItems skip the differ, and attachToRecyclerView builds a new
     * helper.
     */
    @Override
    public void release() {
        if (differ != null) {
            differ.b(null, null);
        }
        this.differ = null;
        this.items = null;
        this.itemTouchHelper = null;
    }

    /**
     * Liefert den Callback, mit dem die Unterschiede zwischen zwei Listen ermittelt werden.
     */
    public abstract q_2.e_2<T> createItemCallback();

    @Override
    public int getItemCount() {
        return differ.f.size();
    }

    /**
     * Adaptiert den {@link ItemTouchHelper}.
     * Diese Funktion ist nur für Adapter gedacht, welche auch diese ItemTouch-Funktionen verwenden.
     */
    public void attachToRecyclerView(RecyclerView rv) {
        if (!supportsDragging()) {
            throw new UnsupportedOperationException("Dragging ist im Adapter nicht aktiv!");
        }
        if (itemTouchHelper == null) {
            itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(new AdapterHost(this)));
        }
        ItemTouchHelper helper = itemTouchHelper;
        RecyclerView previous = helper.r;
        if (previous != rv) {
            if (previous != null) {
                // Vom bisherigen RecyclerView lösen
                previous.a0(helper);
                RecyclerView attached = helper.r;
                RecyclerView.p touchListener = helper.B;
                attached.G.remove(touchListener);
                if (attached.H == touchListener) {
                    attached.H = null;
                }
                List<RecyclerView.n_2> attachListeners = helper.r.S;
                if (attachListeners != null) {
                    attachListeners.remove(helper);
                }
                for (int index = helper.p.size() - 1; index >= 0; index--) {
                    ItemTouchHelper.f_2 animation = helper.p.get(0);
                    animation.g.cancel();
                    helper.m.a(helper.r, animation.e);
                }
                helper.p.clear();
                helper.x = null;
                helper.y = -1;
                VelocityTracker tracker = helper.t;
                if (tracker != null) {
                    tracker.recycle();
                    helper.t = null;
                }
                ItemTouchHelper.e_2 gestureListener = helper.A;
                if (gestureListener != null) {
                    gestureListener.a = false;
                    helper.A = null;
                }
                if (helper.z != null) {
                    helper.z = null;
                }
            }
            helper.r = rv;
            if (rv != null) {
                // Am neuen RecyclerView anmelden
                Resources resources = rv.getResources();
                // Re-read from the new view, because dimensions and touch slop depend on its
                // resources and context.
                helper.f = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
                helper.g = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
                helper.q = ViewConfiguration.get(helper.r.getContext()).getScaledTouchSlop();
                helper.r.g(helper);
                RecyclerView attached = helper.r;
                RecyclerView.p touchListener = helper.B;
                attached.G.add(touchListener);
                RecyclerView target = helper.r;
                if (target.S == null) {
                    target.S = new ArrayList<>();
                }
                target.S.add(helper);
                helper.A = helper.new e_2();
                helper.z = new androidx.core.view.GestureDetectorCompat(helper.r.getContext(), helper.A);
            }
        }
    }

    public boolean supportsDragging() {
        // Dragging ist nur für den GenreFilterAdapter aktiviert
        return this instanceof GenreFilterAdapter;
    }

    /**
     * Both indices must be below the list size, or nothing happens. Example: [A, B, C] with from 0
     * and to 2 becomes [B, C, A].
     */
    public void moveItem(int from, int to, Runnable commitCallback) {
        if (items != null && items.size() > from && items.size() > to) {
            T sourceGenre = items.remove(from);
            items.add(to, sourceGenre);

            q.c(from, to);
            this.differ.b(items, commitCallback);
        }
    }
    public void clearItems() {
        items = null;
        if (this.differ != null) {
            this.differ.b(null, null);
        }
    }

    public T getItem(int position) {
        return differ.f.get(position);
    }

    /**
     * Compares by identity, not equals(), and returns the first match or -1.
     */
    public int indexOf(T item) {
        int result = -1;
        for (int index = 0, len = d(); index < len; index++) {
            if (items.get(index) == item) {
                result = index;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the first position whose e(index) equals id, or -1 if none does.
     */
    public int findPositionById(long id) {
        int result = -1;
        for (int index = 0, len = d(); index < len; index++) {
            if (id == e(index)) {
                result = index;
                break;
            }
        }
        return result;
    }

    /**
     * Beginnt den DragAndDrop Process.
     */
    public void startDrag(RecyclerView.ViewHolder vh) {
        // Requires attachToRecyclerView() first, otherwise itemTouchHelper is still null here.
        ItemTouchHelper helper = itemTouchHelper;
        final int fl = helper.m.d(helper.r, vh);
        // Die Drag-Richtungen liegen im dritten Byte der Bewegungs-Flags
        if ((fl & 0xff0000) == 0) {
            Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
            return;
        }
        if (vh.a.getParent() != helper.r) {
            Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is" +
                    " not a child of the RecyclerView which is controlled by this" +
                    " ItemTouchHelper.");
            return;
        }

        // A tracker left over from an earlier drag goes back to the pool before a new one is
        // obtained.
        if (helper.t != null) {
            helper.t.recycle();
        }
        helper.t = VelocityTracker.obtain();
        helper.i = 0f;
        helper.h = 0f;
        // 2 = Drag-Zustand
        helper.r(vh, 2);
    }

    public abstract ChangeListener createCallback();

    /**
     * Returns null, leaving the list unchanged, when items is null or the position is outside 0 to
     * size minus 1.
     */
    public Object removeItem(int position) {
        T result = null;
        if (items != null && items.size() > position && position >= 0) {
            result = items.remove(position);
            q.f(position, 1);
        }
        return result;
    }

    public interface DragListener {
        void onStartDrag(RecyclerView.ViewHolder vh);
    }

    /**
     * Every adapter view holder carries the listener that starts a drag for it.
     */
    public static abstract class DragViewHolder extends RecyclerView.ViewHolder {

        public final DragListener dragListener;

        public DragViewHolder(View v, DragListener dragListener) {
            super(v);
            this.dragListener = dragListener;
        }
    }

    public interface ChangeListener {
        void onChanged();
    }


}
