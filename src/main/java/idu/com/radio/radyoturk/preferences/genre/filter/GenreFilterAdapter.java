/*
 * Backs a draggable RecyclerView list of genres, where each row shows a genre's localized name,
 * description and radio count plus a visibility switch. Rows are bound from DraggableAdapter's
 * differ list, and the DiffUtil callback decides which rows need rebinding after a list update.
 * Switch changes and drag starts from every GenreViewHolder flow through the shared
 * toggleListener. That listener forwards toggles to the Callbacks supplied at construction and
 * hands drags to the base adapter's startDrag.
 */
package idu.com.radio.radyoturk.preferences.genre.filter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.db.GenreEntity;
import app.genre.GenreCheckChangeListener;
import app.genre.GenreDragTouchListener;
import app.touch.DraggableAdapter;
import app.touch.DraggableAdapter.ChangeListener;
import app.touch.DraggableAdapter.DragListener;
import app.touch.DraggableAdapter.DragViewHolder;

import idu.com.radio.radyoturk.R;

import java.util.Locale;
import java.util.Objects;

public class GenreFilterAdapter extends DraggableAdapter<GenreEntity, GenreFilterAdapter.GenreViewHolder> {
    /**
     * Used both to render the localized texts and to compare them in areContentsTheSame, so
     * displayed rows and diff results use the same locale.
     */
    public final Locale locale;
    public final Callbacks callbacks;

    public GenreFilterAdapter(final Locale locale, final Callbacks callbacks) {
        super();
        // Stable ids come from getItemId, so each genre's entityId must be unique within the list.
        setHasStableIds(true);
        this.callbacks = callbacks;
        this.locale = locale;
    }

    @Override
    public long getItemId(int position) {
        // The genre's entityId is the stable id, which lets RecyclerView track a genre's row
        // across reorders and list updates.
        return differ.getCurrentList().get(position).entityId;
    }

    @Override
    public void onBindViewHolder(GenreViewHolder viewHolder, int position) {
        GenreViewHolder holder = (GenreViewHolder) viewHolder;
        GenreEntity entity = differ.getCurrentList().get(position);
        // Keep the switch listener quiet while the row is being filled
        holder.suppressListener = true;
        holder.codeText.setText(entity.getLocalizedName(locale));
        holder.nameText.setText(entity.getLocalizedDescription(locale));
        // The count is concatenated directly with the resource string, so for count 12 the text is
        // "12" followed by that string, with no separator added here.
        holder.countText.setText(entity.count + holder.itemView.getContext().getResources().getString(R.string.tvgenre_count_radios));
        // A null featured value counts as visible, so only an explicit false turns the switch off.
        holder.visibilitySwitch.setChecked(entity.featured == null || entity.featured);
        // Cleared only after setChecked, so the bind itself is not reported as a toggle while
        // later taps on the switch are.
        holder.suppressListener = false;
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_genre_preferences, parent, false);
        // Every holder gets the same adapter-wide toggleListener.
        return new GenreViewHolder(itemView, toggleListener);
    }

    @Override
    public ChangeListener createCallback() {
        // The Callbacks object doubles as the base adapter's ChangeListener, so one object
        // receives both toggle and change notifications.
        return callbacks;
    }

    @Override
    public DiffUtil.ItemCallback<GenreEntity> createItemCallback() {
        return new DiffUtil.ItemCallback<GenreEntity>() {
            // Same genre
            @Override
            public boolean areItemsTheSame(GenreEntity a, GenreEntity b) {
                // Identity rests on entityId alone, so a genre with edited text or a new order
                // still counts as the same row.
                return a.entityId.equals(b.entityId);
            }

            // Same visibility, order and displayed text
            @Override
            public boolean areContentsTheSame(GenreEntity a, GenreEntity b) {
                // featured is compared null-safely; for example, true versus null gives false, and
                // the row is rebound even though both values show the switch on.
                boolean s = (a.featured == null && b.featured == null) || (a.featured != null && a.featured.equals(b.featured));
                if (s) {
                    // When visibility matches, sort order, count and both localized texts must
                    // also match; a changed sortOrder alone triggers a rebind.
                    return ((a.sortOrder == null && b.sortOrder == null) || (a.sortOrder != null && a.sortOrder.equals(b.sortOrder)))
                            && Objects.equals(a.count, b.count)
                            && Objects.equals(a.getLocalizedName(locale), b.getLocalizedName(locale))
                            && Objects.equals(a.getLocalizedDescription(locale), b.getLocalizedDescription(locale));
                } else {
                    return false;
                }
            }
        };
    }

    /**
     * It reads callbacks at call time, so it sees the value assigned in the constructor even
     * though this field initializer runs first; with null callbacks, toggles are dropped.
     */
    public final GenreToggleListener toggleListener = new GenreToggleListener() {
        @Override
        public void onGenreToggled(int pos, boolean checked) {
            if (callbacks != null) {
                callbacks.onGenreToggled(pos, checked);
            }
        }

        @Override
        public void onStartDrag(RecyclerView.ViewHolder holder) {
            // Delegates to DraggableAdapter to start the drag for this holder.
            startDrag(holder);
        }
    };

    public static class GenreViewHolder extends DragViewHolder {
        public final TextView codeText;
        public final TextView nameText;
        public final TextView countText;
        public final SwitchCompat visibilitySwitch;

        /**
         * Set only around binding in onBindViewHolder; the holder itself is handed to
         * GenreCheckChangeListener below.
         */
        public boolean suppressListener = false;

        @SuppressLint("ClickableViewAccessibility")
        public GenreViewHolder(final View itemView, final GenreToggleListener genreToggleListener) {
            super(itemView, genreToggleListener);
            codeText = itemView.findViewById(R.id.tv_genre_code);
            nameText = itemView.findViewById(R.id.tv_genre_name);
            countText = itemView.findViewById(R.id.tv_genre_count);
            visibilitySwitch = itemView.findViewById(R.id.switchVisibility);

            // The drag handle must be an AppCompatImageView in the layout; any other view type
            // fails this cast with a ClassCastException.
            final ImageView dragIcon = (AppCompatImageView) itemView.findViewById(R.id.iv_drag_icon);

            visibilitySwitch.setOnCheckedChangeListener(new GenreCheckChangeListener(this, genreToggleListener));

            // Tapping anywhere on the row flips the switch, and setChecked then fires the same
            // GenreCheckChangeListener as a direct tap on the switch.
            itemView.setOnClickListener(v -> {
                visibilitySwitch.setChecked(!visibilitySwitch.isChecked());
            });

            // Only touches on the drag icon, not on the whole row, start a drag.
            dragIcon.setOnTouchListener(new GenreDragTouchListener(this));
        }
    }

    /**
     * Implemented by the adapter's toggleListener and passed to every holder, combining drag start
     * with switch toggles.
     */
    public interface GenreToggleListener extends DragListener {
        void onGenreToggled(int pos, boolean checked);
    }

    /**
     * Supplied by the adapter's owner; it receives toggles and, as the ChangeListener, the base
     * adapter's change events.
     */
    public interface Callbacks extends ChangeListener {
        void onGenreToggled(int pos, boolean checked);
    }

}
