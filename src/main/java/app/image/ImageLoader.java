/*
 * Loads station images with Glide and shows snackbars when favourites are added or removed. The
 * public loads form one chain: loadDefault picks AT_MOST with cross-fade, loadForView finds the
 * activity from the view's context, and loadWhenMeasured defers the load until the ImageView has a
 * height. loadIfAlive then skips finishing or destroyed activities, and loadInto clears the view
 * and builds the request through loadImage. Placeholder drawables per background colour, parsed
 * logo colours and one thumbnail size are cached and shared by every load on the instance. clear
 * releases them, after which the instance must not load again.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import app.common.ContextUtils;
import app.common.SnackbarHelper;
import app.common.ThemeHelper;
import app.db.Radio;
import app.db.Recording;
import idu.com.radio.radyoturk.GlideRequest;
import idu.com.radio.radyoturk.GlideRequests;
import base.Clearable;
import app.radio.MiscUtils;


import idu.com.radio.radyoturk.MyAppGlideModule;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import androidx.collection.SparseArrayCompat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class ImageLoader implements Clearable {

    /**
     * One transforms.PlaceholderDrawable per background colour, keyed by the colour int.
     */
    public SparseArrayCompat<transforms.PlaceholderDrawable> placeholderCache = new SparseArrayCompat<>();
    public Drawable defaultDrawable;
    public Drawable selectedDrawable;
    /**
     * Parsed logo colours keyed by the hash code of the colour string; a value of 0 means no
     * entry.
     */
    public SparseIntArray colorCache = new SparseIntArray();
    public Drawable fallbackDrawable;
    /**
     * Size used by AT_MOST loads that have no explicit width. It is computed from the first view
     * that needs it and reused for every later one.
     */
    public Integer cachedSize = null;
    /**
     * Prefix that buildUrl puts in front of relative image paths.
     */
    public String baseUrl;

    /**
     * Set only by clear; ImageLoadTask reads it before running a deferred load.
     */
    public boolean released;

    public ImageLoader(String url,
                        Drawable defaultDrawable,
                        Drawable selectedDrawable,
                        Drawable fallbackDrawable) {
        baseUrl = url;
        this.defaultDrawable = defaultDrawable;
        this.selectedDrawable = selectedDrawable;
        this.fallbackDrawable = fallbackDrawable;
        released = false;
    }

    public static ImageLoader create(Context context) {
        // The base URL comes from preferences, and the three drawables are tinted with theme
        // attributes (the fallback with none), so the context should carry the app theme.
        return new ImageLoader(
                PreferencesManager.getInstance(context.getApplicationContext()).getImageUrl(),
                ThemeHelper.getCompatTintedDrawable(
                        context, R.drawable.ic_round_favorite_border_24px, R.attr.themeColorFavIcon
                ),
                ThemeHelper.getCompatTintedDrawable(
                        context, R.drawable.ic_round_favorite_24px, R.attr.themeColorFavIconSelected
                ),
                ThemeHelper.getCompatTintedDrawable(context, R.drawable.ic_round_music_note_24, null)
        );
    }

    public static void showFavouriteRemoved(final View view, final Radio radio, final Runnable action) {
        String sr = radio.name;
        Resources res = view.getResources();
        // The string resource is a format with one placeholder that receives the station name;
        // action becomes the snackbar's action.
        String actionText = String.format(res.getText(R.string.action_favourite_removed).toString(), sr);
        SnackbarHelper.showSnackbarWithAction(view, actionText, action);
    }

    public static void showFavouriteAdded(final View view, final Radio radio, final Runnable action) {
        String sr = radio.name;
        Resources res = view.getResources();
        String actionText = String.format(res.getText(R.string.action_favourite_added).toString(), sr);
        SnackbarHelper.showSnackbarWithAction(view, actionText, action);
    }

    public static String formatTitle(Recording r) {
        String title = r.title;
        // A recording without a title is named after its station and its formatted start time,
        // joined by " - ".
        if (title == null) {
            title = r.getRadio().name + " - " + MiscUtils.formatDate(r.startTime);
        }
        return title;
    }

    public static void showFavouriteRemovedItem(final View view, final Recording r, final Runnable action) {
        String sr = formatTitle(r);
        Resources res = view.getResources();
        String actionText = String.format(res.getText(R.string.action_favourite_removed).toString(), sr);
        SnackbarHelper.showSnackbarWithAction(view, actionText, action);
    }

    public static void showFavouriteAddedItem(final View view, final Recording r, final Runnable action) {
        String sr = formatTitle(r);
        Resources res = view.getResources();
        String actionText = String.format(res.getText(R.string.action_favourite_added).toString(), sr);
        SnackbarHelper.showSnackbarWithAction(view, actionText, action);
    }

    @Override
    public void clear() {
        // released is set first, so an ImageLoadTask that runs later stops before touching the
        // nulled caches.
        released = true;
        if (placeholderCache != null) {
            placeholderCache.clear();
        }
        placeholderCache = null;
        if (colorCache != null) {
            colorCache.clear();
        }
        colorCache = null;
        cachedSize = null;
        defaultDrawable = null;
        selectedDrawable = null;
        fallbackDrawable = null;
        baseUrl = null;
    }

    public final void loadImage(
            final GlideRequest<?> requestBuilder,
            final DownsampleStrategy scaleType, final ImageView view,
            final int width, final String url,
            final int backgroundColor, final boolean crossFade) {
        GlideRequest imageRequest = (GlideRequest) requestBuilder.load(url);
        // Disk caching is turned off for these requests, and the fallback drawable is shown when
        // loading fails.
        imageRequest = imageRequest.downsample(scaleType).
                diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).
                error(fallbackDrawable);
        // When crossFade is set, the fallback drawable also serves as the placeholder while the
        // image loads.
        if (crossFade) {
            imageRequest = imageRequest.placeholder(fallbackDrawable);
        }
        // A backgroundColor of 0 means none. Otherwise one transforms.PlaceholderDrawable per colour
        // is created and reused.
        if (backgroundColor != 0) {
            transforms.PlaceholderDrawable placeholder = placeholderCache.get(backgroundColor, null);
            if (placeholder == null) {
                placeholder = new transforms.PlaceholderDrawable(backgroundColor);
                placeholderCache.put(backgroundColor, placeholder);
            }
            imageRequest = (GlideRequest) imageRequest.transform(placeholder);
        }
        // With AT_MOST, an explicit width wins, then the cached size. Otherwise the view's
        // measured size is used, or the module's thumbnail size when the view is null; each side
        // is capped by the full dimensions and the smaller side is kept. For example, a 300x200
        // view with full dimensions of 1000x1000 gives min(300, 200) = 200 and override(200, 200).
        if (scaleType == DownsampleStrategy.AT_MOST) {
            final int size;
            if (width > 0) {
                size = width;
            }
            else {
                if (cachedSize != null) {
                    size = cachedSize;
                }
                else {
                    int thumbWidth = MyAppGlideModule.thumbWidth; // fallback
                    int thumbHeight = MyAppGlideModule.thumbHeight; // fallback
                    if (view != null) {
                        thumbWidth = view.getWidth();
                        thumbHeight = view.getHeight();
                    }
                    if (cachedSize == null) {
                        // store cache size, so we don't need to recalculate it every time
                        cachedSize = Math.min(
                                Math.min(thumbWidth, MyAppGlideModule.fullWidth),
                                Math.min(thumbHeight, MyAppGlideModule.fullHeight)
                        );
                    }
                    size = cachedSize;
                }
            }
            imageRequest = (GlideRequest) imageRequest.override(size, size);
        }
        else if (scaleType == DownsampleStrategy.AT_LEAST) {
            final int size;
            if (width > 0) {
                size = width;
            }
            else {
                size = MyAppGlideModule.fullWidth;
            }
            imageRequest = (GlideRequest) imageRequest.override(size, size);
        }
    }

    public String buildUrl(String url) {
        // Plain concatenation with no separator added, so the path must fit directly after
        // baseUrl.
        return baseUrl + url;
    }

    public int colorFor(final Radio info) {
        final String color = info.logoColor;
        int intColor = 0;
        // A null or empty logoColor gives 0, meaning no colour. The string holds hex digits
        // without '#', so "FF0000" parses to 0xFFFF0000, and Color.parseColor throws
        // IllegalArgumentException on unparseable text. A colour that parses to 0 cannot be told
        // apart from a cache miss, so it is parsed again on every call.
        if (color != null && ! color.isEmpty()) {
            final int key = info.logoColor.hashCode();
            intColor = colorCache.get(key, 0);
            if (intColor == 0) {
                intColor = Color.parseColor("#" + info.logoColor);
                colorCache.put(key, intColor);
            }
        }
        return intColor;
    }

    /**
     * Load an image into a view.
     */
    public void loadInto(final GlideRequests requestManager,
                         final DownsampleStrategy scaleType,
                         final ImageView view, final String url,
                         final int backgroundColor, final boolean xFade) {
        // Clearing first cancels any earlier request on the view, so a recycled view does not
        // receive a stale image.
        requestManager.clear(view);
        final GlideRequest<?> requestBuilder = (GlideRequest<?>) requestManager.as(Drawable.class);
        loadImage(requestBuilder, scaleType, view, 0, url, backgroundColor, xFade);
        requestBuilder.into(view);
    }

    /**
     * Same as {@link #loadInto(GlideRequests, DownsampleStrategy, ImageView, String, int, boolean)} with
     * a check for activity lifecycle.
     */
    public final void loadIfAlive(final GlideRequests requestManager, final DownsampleStrategy o,
                             final Activity activity,
                             final ImageView view, final String url,
                             final int backgroundColor, final boolean xFade) {
        // Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing
        // alone.
        if (! (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()))) {
            loadInto(requestManager, o, view, url, backgroundColor, xFade);
        }
    }

    /**
     * Same as {@link #loadForView(GlideRequests, DownsampleStrategy, View, ImageView, String, int, boolean)} with
     * the default scale and cross-fade.
     */
    public void loadDefault(final GlideRequests requestManager, final View v,
                            final ImageView view, final String url, final int backgroundColor) {
        loadForView(requestManager, DownsampleStrategy.AT_MOST, v, view, url, backgroundColor, true);
    }


    /**
     * Same as {@link #loadIfAlive(GlideRequests, DownsampleStrategy, Activity, ImageView, String, int, boolean)}
     * with view height measurement task.
     */
    public void loadWhenMeasured(final GlideRequests requestManager,
                                 final DownsampleStrategy imageRequest,
                                 final Activity activity,
                                 final ImageView view,
                                 final String url,
                                 final int backgroundColor,
                                 final boolean crossFade) {
        // A view with no height yet gets the load posted to run later on its thread; a measured
        // view loads at once.
        if (view.getHeight() <= 0) {
            view.post(new ImageLoadTask(this, requestManager, imageRequest, activity, view, url, backgroundColor, crossFade));
        }
        else {
            loadIfAlive(requestManager, imageRequest, activity, view, url, backgroundColor, crossFade);
        }
    }

    /**
     * Same as {@link #loadWhenMeasured(GlideRequests, DownsampleStrategy, Activity, ImageView, String, int, boolean)},
     * resolving the activity from the view's context.
     */
    public void loadForView(final GlideRequests requestManager,
                            final DownsampleStrategy scaleType,
                            final View v,
                            final ImageView view, final String url,
                            final int backgroundColor, final boolean xFade) {
        Activity activity = ContextUtils.getActivity(v.getContext());
        // If the context chain holds no activity, nothing is loaded.
        if (activity != null) {
            loadWhenMeasured(requestManager, scaleType, activity, view, url, backgroundColor, xFade);
        }
    }

}
