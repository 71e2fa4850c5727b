/*
 * Feeds a RecyclerView of shaped images, one per TrackItem, loading each one through an
 * ImageLoader and the Glide requests given at construction. Items arrive one at a time through
 * addItem, which also tells the RecyclerView what changed. Binding starts a load for a holder and
 * recycling cancels it. After clear, the requests and loader are gone, the list is null and the
 * adapter reports no items.
 */
package app.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import base.ClearableUtils;
import androidx.recyclerview.widget.RecyclerView;

import idu.com.radio.radyoturk.GlideRequests;
import app.image.ImageLoader;
import base.Clearable;
import idu.com.helperlib.imageview.ShapeableImageViewWithFixedSize;
import idu.com.radio.radyoturk.R;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter implements Clearable {
    public GlideRequests presenter;
    public ImageLoader imageLoader;
    /**
     * Becomes null after clear, and getItemCount then reports 0.
     */
    public List<PlayerViewModel.TrackItem> items = new ArrayList<>();

    public ImageListAdapter(GlideRequests imageLoadingPresenter, Context context) {
        this.presenter = imageLoadingPresenter;
        this.imageLoader = ImageLoader.create(context);
    }

    @Override
    public void clear() {
        // With presenter null, onViewRecycled skips its cancel call for any holder recycled after
        // this point.
        this.presenter = null;
        if (this.items != null) {
            this.items.clear();
        }
        this.items = null;
        ClearableUtils.clear(this.imageLoader);
        this.imageLoader = null;
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ImageViewHolder instances.
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        PlayerViewModel.TrackItem item = getItem(position);
        if (item != null) {
            // A null or blank title, such as "  ", starts no load for this holder.
            if (item.title != null && !item.title.trim().isEmpty()) {
                // A favorite's title is passed to the loader as the source itself, while any other
                // title is first turned into a URL by buildUrl. The item's index goes along with
                // it.
                this.imageLoader.loadForView(this.presenter, com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.AT_LEAST, imageViewHolder.itemView, imageViewHolder.imageView, item.isFavorite ? item.title : this.imageLoader.buildUrl(item.title), item.index, false);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shapeable_image_view, parent, false));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // Cancels the Glide request on this holder's image so that a load started for its old
        // position cannot land after the holder is rebound.
        ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
        if (this.presenter != null) {
            this.presenter.clear(imageViewHolder.imageView);
        }
    }

    public PlayerViewModel.TrackItem getItem(int position) {
        // Positions at or past the end give null, which onBindViewHolder skips.
        return this.items.size() > position ? this.items.get(position) : null;
    }

    /**
     * The item is always appended at the end, whatever position says. position is the count
     * before the list was refilled: the new last index is reported as changed while it is below
     * that count, and as inserted past it. For example, refilling 2 items with 3 reports 0 and 1 as
     * changed and 2 as inserted.
     */
    public final void addItem(int position, PlayerViewModel.TrackItem item) {
        this.items.add(item);
        int lastCount = this.items.size() - 1;
        if (position >= this.items.size()) {
            notifyItemRangeChanged(lastCount, 1, null);
        } else {
            notifyItemRangeInserted(lastCount, 1);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ShapeableImageViewWithFixedSize imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The inflated item layout must hold a ShapeableImageViewWithFixedSize with id
            // imageView.
            this.imageView = itemView.findViewById(R.id.imageView);
            this.imageView.setIgnoreNullDrawables(false);
        }
    }
}
