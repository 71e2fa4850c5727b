/*
 * Base RecyclerView adapter whose rows come from an AsyncListDiffer, with optional drag-and-drop
 * reordering. Callers push lists through submitList, and items keeps a reference to that same list
 * so moveItem and removeItem can edit it in place. attachToRecyclerView builds an ItemTouchHelper
 * around ItemTouchCallback, which calls moveItem during a drag and the subclass's createCallback
 * listener on drop. clear tears down the differ, the list and the helper.
 */
package app.touch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;

import base.Clearable;

import idu.com.radio.radyoturk.preferences.genre.filter.GenreFilterAdapter;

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
    /**
     * The differ is the source of truth for item count and getItem. It is null after clear(), so
     * getItemCount and getItem must not be called then.
     */
    public AsyncListDiffer<T> differ;

    public ItemTouchHelper itemTouchHelper;

    public DraggableAdapter() {
        super();
        // createItemCallback is an abstract call made during construction, so a subclass's
        // implementation runs before that subclass's own fields are initialised.
        this.differ = new AsyncListDiffer<>(this, createItemCallback());
    }

    public void submitList(List<T> list, Runnable commitCallback) {
        this.items = list;
        if (this.differ != null) {
            // After clear() the differ is null, so this call only stores the list and the
            // RecyclerView is not updated.
            this.differ.submitList(list, commitCallback);
        }
    }

    @Override
    public void clear() {
        if (differ != null) {
            // Submitting null empties the differ's list before the reference is dropped.
            differ.submitList(null, null);
        }
        this.differ = null;
        this.items = null;
        if (itemTouchHelper != null) {
            // Attaching the helper to null detaches it from its current RecyclerView.
            itemTouchHelper.attachToRecyclerView(null);
        }
        this.itemTouchHelper = null;
    }

    /**
     * Liefert den Callback, mit dem die Unterschiede zwischen zwei Listen ermittelt werden.
     */
    public abstract DiffUtil.ItemCallback<T> createItemCallback();

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    /**
     * Adaptiert den {@link ItemTouchHelper}.
     * Diese Funktion ist nur für Adapter gedacht, welche auch diese ItemTouch-Funktionen verwenden.
     */
    public void attachToRecyclerView(RecyclerView rv) {
        if (!supportsDragging()) {
            // Only adapters for which supportsDragging returns true may install the touch helper.
            throw new UnsupportedOperationException("Dragging ist im Adapter nicht aktiv!");
        }
        // The helper is created once and reused, so calling this again with another RecyclerView
        // moves the same helper over.
        if (itemTouchHelper == null) {
            itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(new AdapterHost(this)));
        }
        itemTouchHelper.attachToRecyclerView(rv);
    }

    public boolean supportsDragging() {
        // Dragging ist nur für den GenreFilterAdapter aktiviert
        return this instanceof GenreFilterAdapter;
    }

    public void moveItem(int from, int to, Runnable commitCallback) {
        // If either position is at or past the end of items, or items is null, nothing moves and
        // the callback never runs.
        if (items != null && items.size() > from && items.size() > to) {
            T sourceGenre = items.remove(from);
            items.add(to, sourceGenre);

            // If items is the same list instance already held by the differ, AsyncListDiffer
            // treats the submission as unchanged and only runs the callback. The explicit
            // notifyItemMoved is therefore what tells the RecyclerView about the move.
            notifyItemMoved(from, to);
            this.differ.submitList(items, commitCallback);
        }
    }
    public void clearItems() {
        items = null;
        if (this.differ != null) {
            this.differ.submitList(null, null);
        }
    }

    public T getItem(int position) {
        return differ.getCurrentList().get(position);
    }

    /**
     * Matches by reference (==), not equals, so an equal but different object gives -1.
     */
    public int indexOf(T item) {
        int result = -1;
        for (int index = 0, len = getItemCount(); index < len; index++) {
            if (getItem(index) == item) {
                result = index;
                break;
            }
        }
        return result;
    }

    public int findPositionById(long id) {
        int result = -1;
        for (int index = 0, len = getItemCount(); index < len; index++) {
            // This depends on subclasses overriding getItemId; the base RecyclerView.Adapter
            // returns NO_ID (-1) for every position.
            if (id == getItemId(index)) {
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
        // The helper must already exist through attachToRecyclerView before a drag can start.
        itemTouchHelper.startDrag(vh);
    }

    /**
     * ItemTouchCallback calls this on every drop to get the listener that receives the change; a
     * null result means nothing is notified.
     */
    public abstract ChangeListener createCallback();

    public Object removeItem(int position) {
        T result = null;
        // Returns the removed element, or null when items is null or the position is negative or
        // past the end.
        if (items != null && items.size() > position && position >= 0) {
            result = items.remove(position);
            notifyItemRangeRemoved(position, 1);
        }
        return result;
    }

    public interface DragListener {
        void onStartDrag(RecyclerView.ViewHolder vh);
    }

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
