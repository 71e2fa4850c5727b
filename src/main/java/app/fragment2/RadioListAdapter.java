/*
 * Binds Radio rows for a RecyclerView through DraggableAdapter, which this class uses for items,
 * differ, getItem, findPositionById and startDrag. Rows have stable ids taken from Radio.id, so
 * highlighting finds a row by id. itemFilter narrows the rows by searchName and hands the result
 * to the differ. selectById and the payload form of onBindViewHolder redraw only the background or
 * the star, not the whole row. Callbacks are kept through a WeakReference, so the adapter alone
 * does not keep that listener reachable.
 */
package app.fragment2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import app.common.ThemeHelper;
import app.db.Radio;
import app.image.ImageLoader;
import app.radio.MiscUtils;
import app.touch.DraggableAdapter;

import idu.com.radio.radyoturk.GlideRequests;
import idu.com.radio.radyoturk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a station list: logo, name, description and the favourite star. A tap on a row
 * selects the station; a tap on the star toggles the favourite. Favourites can be dragged.
 */
public class RadioListAdapter extends DraggableAdapter<Radio, RadioListAdapter.ItemViewHolder> {

    public final WeakReference<Callbacks> listenerRef;
    public final GlideRequests requests;
    public final ImageLoader imageLoader;
    public final boolean draggable;
    public final Drawable selectedBackground;
    /**
     * -1 means no row is highlighted; each bind compares it with the row's radio.id.
     */
    public long selectedId = -1;
    /**
     * The search list's stations, and those the search text matches; filterCallback runs once the
     * matching ones are shown.
     */
    public List<Radio> allItems;
    public List<Radio> visibleItems;
    public Runnable filterCallback;
    public final Filter itemFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence text) {
            // Before the first publish allItems is null, so the current rows are the source; after
            // that, each query filters the saved full list, not the last result.
            List<Radio> source = allItems != null ? allItems : items;
            List<Radio> matches = new ArrayList<>();
            // Only the query is normalized here; searchName is matched as stored, by contains. A
            // null or blank text, e.g. "  " trimmed to "", matches every station.
            String query = MiscUtils.normalizeTurkish(text != null ? text.toString().trim() : "");
            if (source != null) {
                for (Radio radio : source) {
                    if (query.isEmpty() || (radio.searchName != null && radio.searchName.contains(query))) {
                        matches.add(radio);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence text, FilterResults results) {
            // The first publish keeps the unfiltered rows, so clearing the search text later
            // brings every station back.
            if (allItems == null) {
                allItems = items;
            }
            visibleItems = (List<Radio>) results.values;
            items = visibleItems;
            if (differ != null) {
                differ.submitList(visibleItems, filterCallback);
            }
        }
    };

    public RadioListAdapter(GlideRequests requests, Context context, Callbacks callbacks, boolean draggable) {
        super();
        setHasStableIds(true);
        this.requests = requests;
        this.listenerRef = new WeakReference<>(callbacks);
        this.imageLoader = ImageLoader.create(context);
        this.draggable = draggable;
        this.selectedBackground = ThemeHelper.resolveThemeDrawable(context, R.attr.themeDrawableListItemSelectedBackground);
    }

    /**
     * Highlights the row of the given station; the previous one loses its highlight.
     */
    public void selectById(long id) {
        // Both positions are found before selectedId changes, so previous is the old row. A
        // negative position means that id is not in the current rows and gets no notify.
        int previous = findPositionById(selectedId);
        int current = findPositionById(id);
        selectedId = id;
        if (previous >= 0) {
            // Payload 692 makes the payload bind update only the background.
            notifyItemChanged(previous, 692);
        }
        // Selecting the id already selected gives current == previous, so that row is notified
        // only once.
        if (current >= 0 && current != previous) {
            notifyItemChanged(current, 692);
        }
    }

    @Override
    public DiffUtil.ItemCallback<Radio> createItemCallback() {
        return new DiffUtil.ItemCallback<Radio>() {
            @Override
            public boolean areItemsTheSame(Radio oldItem, Radio newItem) {
                // Rows count as the same station when their database ids are equal.
                return oldItem.id.equals(newItem.id);
            }

            @Override
            public boolean areContentsTheSame(Radio oldItem, Radio newItem) {
                // Contents count as unchanged only for the very same object; a new Radio instance
                // with equal fields still has its row rebound.
                return oldItem == newItem;
            }
        };
    }

    @Override
    public boolean supportsDragging() {
        return draggable;
    }

    @Override
    public ChangeListener createCallback() {
        // Null once the listener has been collected.
        return listenerRef.get();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_radio_list, parent, false);
        // The holder gets startDrag, so its handle can begin a drag through this adapter.
        return new ItemViewHolder(view, this::startDrag);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Radio radio = getItem(position);
        holder.nameView.setText(radio.name);
        holder.descriptionView.setText(radio.description);
        bindFavourite(holder, radio);
        // Set or cleared on each bind, because a recycled view still carries the background of the
        // row it showed before.
        holder.itemView.setBackground(radio.id == selectedId ? selectedBackground : null);
        holder.itemView.setOnClickListener(new ItemSelectListener(holder, this));
        holder.favouriteButton.setOnClickListener(new ItemClickListener(holder, this));
        imageLoader.loadInto(requests, DownsampleStrategy.CENTER_INSIDE, holder.logoView,
                imageLoader.buildUrl(radio.logoUrl), imageLoader.colorFor(radio), false);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        // With no payload the whole row binds; with payloads only the named parts change, so the
        // logo is not loaded again.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // payloads: 444 favourite, 692 highlight
        Radio radio = getItem(position);
        for (Object payload : payloads) {
            if (payload.equals(444)) {
                bindFavourite(holder, radio);
            } else if (payload.equals(692)) {
                holder.itemView.setBackground(radio.id == selectedId ? selectedBackground : null);
            }
        }
    }

    public void bindFavourite(ItemViewHolder holder, Radio radio) {
        // A null favourite counts as not a favourite.
        boolean favourite = Boolean.TRUE.equals(radio.favorite);
        holder.favouriteButton.setImageResource(favourite ? R.drawable.ic_round_favorite_24px : R.drawable.ic_round_favorite_border_24px);
        holder.favouriteButton.setContentDescription(holder.itemView.getContext().getString(
                favourite ? R.string.action_favourite_added : R.string.action_favourite_removed));
    }

    /**
     * What a station list does with its rows.
     */
    public interface Callbacks extends ChangeListener {
        void onItemSelected(long id);

        void onItemClick(int position);

        void onRetry();

        /**
         * After a drag; the lists that store an order react to it.
         */
        @Override
        default void onChanged() {
        }
    }

    public static class ItemViewHolder extends DragViewHolder {

        public final ImageView logoView;
        public final TextView nameView;
        public final TextView descriptionView;
        public final ImageButton favouriteButton;

        public ItemViewHolder(View view, DragListener dragListener) {
            super(view, dragListener);
            logoView = view.findViewById(R.id.station_logo);
            nameView = view.findViewById(R.id.station_name);
            descriptionView = view.findViewById(R.id.station_description);
            favouriteButton = view.findViewById(R.id.station_favourite);
        }
    }
}
