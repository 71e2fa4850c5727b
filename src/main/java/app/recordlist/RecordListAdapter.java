/*
 * Draggable RecyclerView adapter for recordings that keeps track of one selected id. For each row
 * it binds the name, start time, duration or size, favourite icon and radio logo, and it refreshes
 * parts of rows through integer payloads. Every row sends its clicks through one shared
 * AdapterCallback to a weakly held RecordListener, passing positions or ids. clear releases the
 * listener, image loader, request owner and selection drawable, after which binding and recycling
 * would dereference null fields.
 */
package app.recordlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import app.common.ThemeHelper;
import app.db.Recording;
import idu.com.radio.radyoturk.GlideRequests;
import app.image.ImageLoader;
import app.radio.MiscUtils;
import app.touch.DraggableAdapter;
import app.touch.DraggableAdapter.ChangeListener;
import app.touch.DraggableAdapter.DragListener;
import app.touch.DraggableAdapter.DragViewHolder;

import idu.com.helperlib.imageview.ShapeableImageViewWithFixedSize;
import idu.com.radio.radyoturk.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class RecordListAdapter extends DraggableAdapter<Recording,
        RecordListAdapter.RecordViewHolder> {

    /**
     * Starts at -1, meaning no row is selected.
     */
    public long selectedId;

    public ImageLoader iconCache;

    public GlideRequests owner;

    /**
     * Held weakly, so the adapter does not keep the listener alive; the click handlers check get()
     * for null before each call.
     */
    public WeakReference<RecordListener> listener;

    /**
     * Also decides, through supportsDragging, whether rows can be dragged.
     */
    public final boolean showFavourite;

    /**
     * Theme drawable set on the selected row; every other row gets a null background.
     */
    public Drawable selectedBackground;

    /**
     * One AdapterCallback shared by all view holders, which gives their click listeners a way back
     * to this adapter.
     */
    public RecordItemCallback clickListener;

    public RecordListAdapter(GlideRequests rqst, Context context, RecordListener listener, boolean showFavourite) {
        super();
        this.clickListener = new AdapterCallback();
        this.selectedId = -1;
        setHasStableIds(true);
        this.owner = rqst;
        this.listener = new WeakReference<>(listener);
        this.iconCache = ImageLoader.create(context);
        this.showFavourite = showFavourite;
        this.selectedBackground = ThemeHelper.resolveThemeDrawable(context,
                R.attr.themeDrawableListItemSelectedBackground);
    }

    /**
     * Looks up the old and new rows before storing the id, then refreshes only the rows that were
     * found. For example, moving the selection from row 3 to row 7 refreshes both rows; if the new
     * id is not in the list, only row 3 is refreshed.
     */
    public void setSelectedId(long id) {
        int prevIndex = findPositionById(this.selectedId);
        int newIndex = findPositionById(id);
        this.selectedId = id;
        // Equal positions skip notification entirely. This covers selecting the same id again and
        // two ids that are both missing (-1).
        if (newIndex != prevIndex) {
            // payload 692 only refreshes the selection background
            if (prevIndex > -1)
                notifyItemChanged(prevIndex, 692);
            if (newIndex > -1)
                notifyItemChanged(newIndex, 692);
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void clear() {
        super.clear();
        clearItems();
        if (listener != null)
            listener.clear();
        listener = null;
        base.ClearableUtils.clear(iconCache);
        iconCache = null;
        owner = null;
        selectedBackground = null;
        clickListener = null;
    }

    @Override
    public long getItemId(int position) {
        // Reads the current differ list, so an out-of-range position throws; ItemClickListener
        // swallows that exception.
        return differ.getCurrentList().get(position).id;
    }

    @Override
    public DiffUtil.ItemCallback<Recording> createItemCallback() {
        // b matches items by id, a always answers false and c returns 888 unless the times or size
        // differ, when it returns null for a full rebind. So every other matched item goes through
        // the 888 branch of j, which refreshes the name, background and
        // favourite but not the times or icon.
        return new DiffUtil.ItemCallback<Recording>() {
            @Override
            public boolean areContentsTheSame(Recording oldItem, Recording newItem) {
                return false;
            }

            @Override
            public boolean areItemsTheSame(Recording oldItem, Recording newItem) {
                return oldItem.id.equals(newItem.id);
            }

            @Override
            public Object getChangePayload(Recording oldItem, Recording newItem) {
                // A rename alone keeps the duration, start time and size equal and so yields 888.
                // A change in size, for example, yields null.
                if (!Objects.equals(oldItem.duration, newItem.duration)
                        || !Objects.equals(oldItem.startTime, newItem.startTime)
                        || !Objects.equals(oldItem.fileSize, newItem.fileSize))
                    return null;
                return 888;
            }
        };
    }

    @Override
    public boolean supportsDragging() {
        return showFavourite;
    }

    @Override
    public DraggableAdapter.ChangeListener createCallback() {
        // Gives the base class the RecordListener as its change listener; this is null once the
        // listener has been collected.
        return listener.get();
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        Recording item = differ.getCurrentList().get(position);
        ImageLoader cacheIn = iconCache;
        GlideRequests rqst = owner;
        long selectedId = this.selectedId;
        Drawable background = RecordListAdapter.this.selectedBackground;
        // recordId must be set before bindBackground, because the selection check compares it with
        // selectedId.
        holder.recordId = item.id;
        holder.bindBackground(selectedId, background);
        holder.bindFavourite(item, cacheIn);
        holder.bindName(item);
        holder.startTimeView.setTextFuture(androidx.core.text.PrecomputedTextCompat.getTextFuture(MiscUtils.formatDate(item.startTime), androidx.core.widget.TextViewCompat.getTextMetricsParams(holder.startTimeView), null));
        // The duration is in milliseconds and is shown as elapsed seconds, so 125000 becomes
        // "02:05". Without a positive duration, a positive file size is shown instead; with
        // neither, a dash is shown.
        if (item.duration != null && item.duration > 0L) {
            holder.durationView.setTextFuture(androidx.core.text.PrecomputedTextCompat.getTextFuture(android.text.format.DateUtils.formatElapsedTime(item.duration / 1000),
                    androidx.core.widget.TextViewCompat.getTextMetricsParams(holder.durationView), null));
        } else if (item.fileSize != null && item.fileSize > 0L){
            holder.durationView.setTextFuture(androidx.core.text.PrecomputedTextCompat.getTextFuture(Formatter.formatShortFileSize(holder.itemView.getContext(), item.fileSize),
                    androidx.core.widget.TextViewCompat.getTextMetricsParams(holder.durationView), null));
        } else {
            holder.durationView.setTextFuture(androidx.core.text.PrecomputedTextCompat.getTextFuture("-", androidx.core.widget.TextViewCompat.getTextMetricsParams(holder.durationView), null));
        }
        cacheIn.loadInto(rqst, DownsampleStrategy.AT_MOST, holder.iconView,
                cacheIn.buildUrl(item.getRadio().logoUrl),
                cacheIn.colorFor(item.getRadio()),
                true);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView sends an empty payload list for full changes, such as the null payload from
        // getChangePayload, and that falls back to a full bind.
        if (!payloads.isEmpty()) {
            // payloads: 444 favourite, 692 background, 729 name, 888 everything
            for (Object eachPayload : payloads) {
                Recording eachItem = differ.getCurrentList().get(position);
                if (eachPayload.equals(444)) {
                    holder.bindFavourite(eachItem, iconCache);
                } else if (eachPayload.equals(692)) {
                    holder.bindBackground(selectedId, selectedBackground);
                } else if (eachPayload.equals(729)) {
                    holder.bindName(eachItem);
                } else if (eachPayload.equals(888)) {
                    holder.bindName(eachItem);
                    holder.bindBackground(selectedId, selectedBackground);
                    holder.bindFavourite(eachItem, iconCache);
                }
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_record_list, parent, false);
        return new RecordViewHolder(view, clickListener);
    }

    @Override
    public void onViewRecycled(RecordViewHolder holder) {
        // Cancels any pending logo load for the recycled view and removes the selection
        // background, so neither carries over to the next row bound to this holder.
        owner.clear(holder.iconView);
        holder.itemView.setBackground(null);
    }

    /**
     * Lets view holders start drags and reach this adapter. The click listeners cast their
     * callback to this type, so they need an instance of it.
     */
    public class AdapterCallback implements RecordItemCallback {

        @Override
        public void onStartDrag(RecyclerView.ViewHolder holder) {
            startDrag(holder);
        }

        public RecordListAdapter getAdapter() {
            return RecordListAdapter.this;
        }

    }

    /**
     * Receives row events: onSelected gets a recording id, and the other three get adapter
     * positions.
     */
    public interface RecordListener extends DraggableAdapter.ChangeListener {
        void onSelected(long id);
        void onItemClick(int pos);
        void onEdit(int pos);
        void onDelete(int pos);
    }

    public interface RecordItemCallback extends DraggableAdapter.DragListener {

    }

    public static class RecordViewHolder extends DraggableAdapter.DragViewHolder {

        /**
         * Id of the bound recording, compared with the adapter's selectedId to choose the
         * background.
         */
        public long recordId;

        public final AppCompatTextView nameView, startTimeView, durationView;

        public final ShapeableImageViewWithFixedSize iconView;

        public final ImageButton menuButton;

        public final ImageView favouriteView;

        /**
         * Sets up all three click listeners once per holder. They read the adapter position at
         * click time, so a reused holder reports its current row.
         */
        public RecordViewHolder(View view, RecordItemCallback listener) {
            super(view, listener);
            this.nameView = view.findViewById(R.id.tv_record_name);
            this.startTimeView = view.findViewById(R.id.tv_record_start_time);
            this.durationView = view.findViewById(R.id.tv_record_duration);
            this.menuButton = view.findViewById(R.id.ib_record_menu);
            this.iconView = view.findViewById(R.id.iv_record_icon);
            this.iconView.setIgnoreNullDrawables(true);
            this.favouriteView = view.findViewById(R.id.iv_favourite);
            view.setOnClickListener(new ItemClickListener(this, listener));
            favouriteView.setOnClickListener(new FavouriteClickListener(this, listener));
            menuButton.setOnClickListener(new MenuOpenClickListener(this, view, listener));
        }

        public void bindFavourite(Recording item, ImageLoader cacheIn) {
            // Only Boolean.TRUE shows the selected drawable; null or false shows the default one.
            favouriteView.setImageDrawable(item.favourite != null && item.favourite == Boolean.TRUE ?
                    cacheIn.selectedDrawable : cacheIn.defaultDrawable);
        }

        public void bindName(Recording item) {
            // Falls back to the radio's name when the title is null or empty.
            nameView.setTextFuture(androidx.core.text.PrecomputedTextCompat.getTextFuture(item.title != null && !item.title.isEmpty() ?
                            item.title : item.getRadio().name,
                    androidx.core.widget.TextViewCompat.getTextMetricsParams(nameView), null));
        }

        public void bindBackground(long selectedId, Drawable background) {
            // An unselected row has its background removed rather than left as it was.
            itemView.setBackground((recordId == selectedId) ? background : null);
        }

    }

}
