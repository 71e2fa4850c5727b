/*
 * Adapts a draggable list of SelectableStation rows, read from the base class's differ, into views
 * showing a title, an icon and a visibility switch. Each ItemViewHolder forwards row events to
 * itemEventListener, which passes visibility and title edits to the HomePagerListener given at
 * construction and starts drags through the base class. The same listener is handed back by
 * createCallback as the change callback. Rows have stable ids taken from each station's id.
 */
package idu.com.radio.radyoturk.ui.preferences.homepager;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.datausage.ConsentButtonListener;

import app.touch.DraggableAdapter;
import app.touch.DraggableAdapter.ChangeListener;
import app.touch.DraggableAdapter.DragListener;
import app.touch.DraggableAdapter.DragViewHolder;

import app.preferences.homepager.ItemCheckedListener;
import app.preferences.homepager.ItemClickListener;
import app.preferences.homepager.ItemTouchListener;
import app.preferences.homepager.SelectableStation;

import idu.com.radio.radyoturk.R;

public class HomePagerAdapter extends DraggableAdapter<SelectableStation, HomePagerAdapter.ItemViewHolder> {

    public final HomePagerListener listener;
    /**
     * Skips visibility and title events when no listener was given; a drag start always reaches
     * startDrag.
     */
    public final ItemEventListener itemEventListener = new ItemEventListener() {
        @Override
        public void onVisibilityChanged(int position, boolean visible) {
            if (listener != null) {
                listener.onItemVisibilityChanged(position, visible);
            }
        }

        @Override
        public void onEditTitle(int position) {

            if (listener != null) {
                listener.onEditItemTitle(position);
            }
        }

        @Override
        public void onStartDrag(RecyclerView.ViewHolder holder) {
            startDrag(holder);
        }
    };

    public HomePagerAdapter(HomePagerListener listener) {
        // Set in the constructor, before the adapter can be attached to a RecyclerView, since
        // RecyclerView refuses to change this while observers are registered.
        setHasStableIds(true);
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // With stable ids on, each station's id must be unique in the list and stay the same for
        // its row across updates.
        return differ.getCurrentList().get(position).id;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ItemViewHolder genreViewHolder = (ItemViewHolder) holder;
        SelectableStation currentItem = differ.getCurrentList().get(position);

        // A custom title wins only when it is non-null and non-empty; for example customTitle ""
        // with defaultTitle "Pop" shows "Pop". A null iconRes falls back to the music note
        // drawable.
        genreViewHolder.title.setText(currentItem.customTitle != null && !currentItem.customTitle.isEmpty()
                ? currentItem.customTitle : currentItem.defaultTitle);
        genreViewHolder.icon.setImageResource(currentItem.iconRes != null ? currentItem.iconRes :
                R.drawable.ic_round_music_note_24);
        genreViewHolder.visibilitySwitch.setChecked(currentItem.active);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_home_pager_preferences, parent, false);
        // Every holder shares the one itemEventListener, so events identify rows by position
        // rather than by a per-row listener.
        return new ItemViewHolder(view, itemEventListener /* callbacks */);
    }

    @Override
    public DiffUtil.ItemCallback<SelectableStation> createItemCallback() {
        return new DiffUtil.ItemCallback<SelectableStation>() {
            @Override
            public boolean areItemsTheSame(SelectableStation oldItem, SelectableStation newItem) {
                // Items match by id alone, so a renamed or toggled station is still the same row.
                return oldItem.id == newItem.id;
            }

            @Override
            public boolean areContentsTheSame(SelectableStation oldItem, SelectableStation newItem) {
                // Contents never compare equal, so every matched row is reported as changed and
                // rebound on each list update, picking up in-place edits to the station objects.
                return false;
            }
        };
    }

    @Override
    public ChangeListener createCallback() {
        // May be null when the adapter was built without a listener, unlike the null-checked item
        // events.
        return listener;
    }

    @Override
    public boolean supportsDragging() {
        return true;
    }

    public interface ItemEventListener extends DragListener {

        void onVisibilityChanged(int position, boolean visible);

        void onEditTitle(int position);
    }

    public static class ItemViewHolder extends DragViewHolder {

        public final AppCompatImageView icon;
        public final TextView title;
        public final SwitchCompat visibilitySwitch;

        @SuppressLint("ClickableViewAccessibility")
        public ItemViewHolder(View view, final ItemEventListener listener) {
            super(view, listener /* callbacks */);
            icon = view.findViewById(R.id.iv_icon);
            title = view.findViewById(R.id.tv_title);
            ImageView editTitleButton = (AppCompatImageView) view.findViewById(R.id.iv_edit_title);
            ImageView dragHandle = (AppCompatImageView) view.findViewById(R.id.iv_drag_icon);
            visibilitySwitch = view.findViewById(R.id.switchVisibility);

            // Each control gets its own listener object built around this holder; the switch and
            // the edit button also receive the event listener.
            view.setOnClickListener(new ConsentButtonListener(this, 1));
            visibilitySwitch.setOnCheckedChangeListener(new ItemCheckedListener(this,listener));
            dragHandle.setOnTouchListener(new ItemTouchListener(this));
            editTitleButton.setOnClickListener(new ItemClickListener(this, listener));
        }
    }

    public interface HomePagerListener extends ChangeListener {

        void onItemVisibilityChanged(int position, boolean visible);

        void onEditItemTitle(int position);
    }
}
