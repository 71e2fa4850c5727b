/*
 * Base for a screen that lists radio stations in a RecyclerView and links it to three view models:
 * one the subclass creates for the list, and two activity-scoped ones (MainViewModel and
 * RangeViewModel) shared across the activity. onViewCreated builds everything in a fixed order.
 * Observers then feed loaded lists into showItems and favourite-task results into snackbars, and
 * row taps come back through the callbacks made in the constructor. The layout manager's scroll
 * state is kept in listState across pause, save and restore. clear() drops every observer and
 * reference when the view is destroyed, and subclasses fill in the empty hooks such as
 * findEmptyView, playAll and moveToTop.
 */
package app.fragment2;

import idu.com.radio.radyoturk.GlideApp;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import base.Clearable;
import app.common.OneTimeEvent;
import app.db.LongUtils;
import app.db.Radio;
import app.fragment.FavouritesFragment;
import app.list.ListCommitRunnable;
import app.navigation.AddFavouriteTask;
import app.navigation.RadioViewModel;
import app.navigation.RemoveFavouriteTask;
import app.navigation.StationSource;
import app.navigation.NavigationStore;
import app.navigation.StationViewModel;
import app.touch.DraggableAdapter;
import app.touch.MainViewModel;
import app.touch.RangeViewModel;
import app.touch.SourceProvider;

import idu.com.radio.radyoturk.R;

/**
 * Acts as its own SourceProvider: provide() supplies the list item that getPageRequest and
 * getSourceKey are built from.
 */
public abstract class BaseListFragment extends Fragment implements SourceProvider, Clearable
{
    public static final int DEFAULT_FLAG = 0;
    /**
     * Created by createViewModel on each onViewCreated and may be null, so callers check it before
     * use.
     */
    public BaseListViewModel viewModel;
    /**
     * Activity-scoped, so every fragment of the activity sees the same instance; it carries the
     * status, copy, share and url events used here.
     */
    public MainViewModel detailViewModel;
    public RecyclerView recyclerView;
    /**
     * Last saved layout-manager scroll state, filled from the saved bundle, on pause and on save,
     * and applied by applyListState.
     */
    public Parcelable listState;
    public RadioListAdapter adapter;
    /**
     * Activity-scoped; gets a Range event each time a row is selected.
     */
    public RangeViewModel sharedViewModel;
    /**
     * Built once in the constructor so it exists before createAdapter hands it to the adapter;
     * clear() sets it to null.
     */
    public RadioListAdapter.Callbacks callbacks;
    
    /**
     * The row callbacks reach the fragment only through BaseListFragment.this, so each one works
     * on whatever fields are set when it is called.
     */
    public BaseListFragment() {
        this.callbacks = new RadioListAdapter.Callbacks() {
            @Override
            public void onItemSelected(final long id) {
                final BaseListFragment fragment = BaseListFragment.this;
                final MainViewModel detailViewModel = fragment.detailViewModel;
                final String encoded = String.valueOf(LongUtils.itemIdOf(id, 0L));
                // The id is encoded by LongUtils.itemIdOf with 0 as the second argument and sent
                // as a decimal string. postValue delivers it on the main thread later, while
                // rangeEvents below uses setValue and reaches its observers before this method
                // returns.
                detailViewModel.urlEvent.postValue(new OneTimeEvent<>(encoded));
                final RangeViewModel sharedViewModel = fragment.sharedViewModel;
                final RangeViewModel.Range range = new RangeViewModel.Range();
                range.from = id;
                range.to = 0L;
                sharedViewModel.rangeEvents.setValue(new OneTimeEvent<>(range));
            }
            
            @Override
            public void onItemClick(final int n) {
                // A position of -1 (RecyclerView.NO_POSITION, for a holder not bound to a row) is
                // ignored.
                if (n >= 0) {
                    // Reads from the differ's committed list, which matches the rows on screen,
                    // rather than adapter.items, which showItems assigns before the diff is
                    // applied.
                    final Radio item = BaseListFragment.this.adapter.differ.getCurrentList().get(n);
                    if (item != null) {
                        BaseListFragment.this.playItem(item);
                    }
                }
            }
            
            @Override
            public void onRetry() {
                BaseListFragment.this.onRetry();
            }

            @Override
            public void onChanged() {
                BaseListFragment.this.playAll();
            }
        };
    }
    
    /**
     * Returning null, as here, makes toggleEmptyView do nothing, so an empty list stays as it is;
     * subclasses with an empty view return it from the given root view.
     */
    public View findEmptyView(final View view) {
        return null;
    }

    /**
     * After the rows were reordered by drag; the favourites store their new order.
     */
    public void playAll() {
    }

    /**
     * After a new list was committed; the last-played list returns to its top.
     */
    public void scrollToTopIfNeeded() {
    }

    /**
     * The playing station; the last-played list moves it to its top.
     */
    public void moveToTop(final long id) {
    }

    /**
     * The list this page shows, as the navigation state the player follows.
     */
    public StationViewModel.NavigationState getPageRequest() {
        // provide() may return null, and then onResume skips posting the navigation state.
        final NavigationStore.ListItem item = this.provide();
        return item != null ? new StationViewModel.NavigationState(item) : null;
    }
    
    public void onRetry() {
    }
    
    /**
     * Gives the first visible row, or -1 from LinearLayoutManager when no row is visible, and 0
     * while there is no list or layout manager. The cast relies on setAdapterIfChanged, which
     * installs a LinearLayoutManager.
     */
    public int getScrollPosition() {
        if (this.recyclerView != null && this.recyclerView.getLayoutManager() != null) {
            return ((LinearLayoutManager)this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        return 0;
    }
    
    /**
     * Returns quietly until a list has been loaded and a station selected; then it rebinds the
     * selected row and posts its encoded id as a share event.
     */
    public void refreshTitle() {
        if (this.viewModel == null) {
            return;
        }
        if (this.viewModel.itemsLiveData.getValue() == null) {
            return;
        }
        final Radio radio = this.viewModel.selectedItem.getValue();
        if (radio == null) {
            return;
        }
        final long id = radio.id;
        this.setSelectedId(id);
        if (this.detailViewModel != null) {
            final String encoded = String.valueOf(LongUtils.itemIdOf(id, 0L));
            this.detailViewModel.shareEvent.postValue(new OneTimeEvent<>(encoded));
        }
    }
    
    /**
     * Only reruns refreshTitle here. ErrorObserver calls this after each favourite result, so an
     * override changes that path too.
     */
    public void refresh() {
        this.refreshTitle();
    }
    
    /**
     * Stores the station as selected and toggles its favourite: a station that is not a favourite
     * yet is added (reported to saveError), a favourite is removed (reported to loadError). This
     * does nothing before a view model exists.
     */
    public void playItem(final Radio selectedItem) {
        final BaseListViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.selectedItem.setValue(selectedItem);
            // A null favorite counts as not a favourite, so such a station is added.
            if (!Boolean.TRUE.equals(selectedItem.favorite)) {
                final RadioViewModel loader = viewModel.getLoader();
                loader.execute(new AddFavouriteTask(loader, viewModel.selectedItem, viewModel.saveError));
            }
            else {
                final RadioViewModel loader = viewModel.getLoader();
                loader.execute(new RemoveFavouriteTask(loader, viewModel.selectedItem, viewModel.loadError));
            }
        }
    }
    
    /**
     * Reads the activity-wide status string as a decimal item id and highlights the matching row.
     * A non-numeric status makes Long.parseLong throw NumberFormatException.
     */
    public void restoreSelection() {
        final MainViewModel detailViewModel = this.detailViewModel;
        String status;
        if (detailViewModel != null) {
            status = detailViewModel.status.getValue();
        }
        else {
            status = null;
        }
        if (status != null && !status.isEmpty()) {
            this.highlightItem(LongUtils.radioIdFrom(Long.parseLong(status)));
        }
        // Runs even when there is no status, so the scroll position comes back either way.
        this.applyListState(this.listState);
    }
    
    /**
     * Negative ids and ids not found in the adapter are ignored. A found row is marked changed
     * with payload 444, which RecyclerView passes to the adapter's onBindViewHolder payloads for
     * that row.
     */
    public void setSelectedId(final long itemId) {
        if (this.adapter != null) {
            final RadioListAdapter adapter = this.adapter;
            if (itemId >= 0L) {
                final int position = adapter.findPositionById(itemId);
                if (position < 0) {
                    return;
                }
                adapter.notifyItemChanged(position, 444);
            }
        }
    }
    
    /**
     * moveToTop runs even when there is no adapter; the base version does nothing.
     */
    public void highlightItem(final long n) {
        if (this.adapter != null) {
            this.adapter.selectById(n);
        }
        this.moveToTop(n);
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }
    
    /**
     * Leaves listState unchanged when the bundle is null or holds no saved state, as on first
     * creation.
     */
    public void restoreListState(final Bundle bundle) {
        if (bundle != null && bundle.containsKey("listState")) {
            this.listState = (Parcelable)bundle.getParcelable("listState");
        }
    }
    
    /**
     * Does nothing until a recycler view, a layout manager and a state all exist.
     */
    public void applyListState(final Parcelable parcelable) {
        if (this.recyclerView != null && this.recyclerView.getLayoutManager() != null && parcelable != null) {
            this.recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_generic_list, viewGroup, false);
    }
    
    // hook for subclasses, called before the view models are created
    public void onInitViews() {
    }
    
    /**
     * Compares by identity. On a real change the old DraggableAdapter's items are cleared and a
     * fresh LinearLayoutManager is installed, which starts at the top, so saved scroll state has
     * to be reapplied afterwards. Needs recyclerView to be set.
     */
    public void setAdapterIfChanged(final DraggableAdapter adapter) {
        if (this.recyclerView.getAdapter() != adapter) {
            if (this.recyclerView.getAdapter() instanceof DraggableAdapter) {
                ((DraggableAdapter)this.recyclerView.getAdapter()).clearItems();
            }
            this.recyclerView.setAdapter((RecyclerView.Adapter)adapter);
            this.recyclerView.setLayoutManager((RecyclerView.LayoutManager)new LinearLayoutManager(this.getContext()));
        }
    }
    
    /**
     * A null or empty list shows the empty view instead. Otherwise the adapter's items are
     * replaced at once while the differ computes the change in the background, and
     * ListCommitRunnable of kind 1 runs once the new list is committed.
     */
    public void showItems(final List<Radio> list) {
        if (list != null && list.size() > 0) {
            this.setAdapterIfChanged(this.adapter);
            final DraggableAdapter adapter = this.adapter;
            final ListCommitRunnable callback = new ListCommitRunnable(this, 1);
            adapter.items = list;
            final AsyncListDiffer differ = adapter.differ;
            if (differ != null) {
                differ.submitList(list, callback);
            }
            // The source key is published only while the view is resumed, so a list that loads
            // while this page is not in front does not overwrite the activity-wide key.
            if (this.detailViewModel != null && this.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                this.detailViewModel.setSourceKey(this.getSourceKey());
            }
            final View view = this.getView();
            if (view != null && this.recyclerView != null) {
                this.toggleEmptyView(view, this.recyclerView, false);
            }
        }
        else {
            final View view2 = this.getView();
            if (view2 != null && this.recyclerView != null) {
                this.toggleEmptyView(view2, this.recyclerView, true);
            }
        }
    }
    
    /**
     * With b true the empty view is shown and viewToShow hidden. With b false they swap back only
     * when viewToShow is not already visible. Nothing changes unless findEmptyView returns a view.
     */
    public void toggleEmptyView(final View view, final View viewToShow, final boolean b) {
        if (b) {
            final View emptyView = this.findEmptyView(view);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                viewToShow.setVisibility(View.GONE);
            }
        }
        else if (viewToShow.getVisibility() != View.VISIBLE) {
            final View emptyView2 = this.findEmptyView(view);
            if (emptyView2 != null) {
                emptyView2.setVisibility(View.GONE);
                viewToShow.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        base.ClearableUtils.clear(this);
    }
    
    /**
     * Drops the saved scroll state only when this fragment's own adapter is the one installed;
     * getAdapter needs recyclerView to be set.
     */
    public void clearStateIfAdapter() {
        if (this.adapter == this.getAdapter()) {
            this.listState = null;
        }
    }
    
    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        this.saveState(bundle);
    }
    
    /**
     * Captures the current scroll first so the bundle holds the latest position. Nothing is
     * written under "listState" when there is no state, and restoreListState then treats it as
     * absent.
     */
    public void saveState(final Bundle bundle) {
        this.saveListStateFromLayout();
        if (this.listState != null) {
            bundle.putParcelable("listState", this.listState);
        }
    }
    
    public void saveListStateFromLayout() {
        // Only a RadioListAdapter with at least one row is captured, so an empty list does not
        // replace a position saved earlier.
        if (this.getAdapter() != null && this.getAdapter() instanceof RadioListAdapter && this.getAdapter().getItemCount() > 0) {
            final Parcelable layoutState = this.getLayoutState();
            if (layoutState != null) {
                this.listState = layoutState;
            }
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        this.saveListStateFromLayout();
        // Glide image requests pause with the fragment and resume in onResume.
        GlideApp.with(this).pauseRequests();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Image requests run while the fragment is in front. Each resume also posts the
        // navigation state and asks the view model to load data.
        GlideApp.with(this).resumeRequests();
        final StationViewModel.NavigationState listItem = this.getPageRequest();
        if (listItem != null) {
            this.detailViewModel.selectedRadioMeta.postValue(new OneTimeEvent<>(listItem));
        }
        if (this.viewModel != null) {
            this.viewModel.loadData();
        }
    }
    
    @Override
    public void clear() {
        // Undoes observeViewModels by removing the same five observers before the references go.
        // The adapter is detached from the recycler view before it is cleared. Afterwards the
        // null-checking methods such as playItem and refreshTitle return without effect.
        if (this.viewModel != null) {
            this.viewModel.itemsLiveData.removeObservers(this.getViewLifecycleOwner());
            this.viewModel.loadError.removeObservers(this.getViewLifecycleOwner());
            this.viewModel.saveError.removeObservers(this.getViewLifecycleOwner());
        }
        if (this.detailViewModel != null) {
            this.detailViewModel.status.removeObservers(this.getViewLifecycleOwner());
            this.detailViewModel.copyEvent.removeObservers(this.getViewLifecycleOwner());
        }
        if (this.recyclerView != null) {
            this.recyclerView.setAdapter((RecyclerView.Adapter)null);
        }
        this.recyclerView = null;
        base.ClearableUtils.clear(this.adapter);
        this.adapter = null;
        this.viewModel = null;
        this.listState = null;
        this.callbacks = null;
        this.sharedViewModel = null;
        this.detailViewModel = null;
    }
    
    /**
     * The cast holds for adapters installed by setAdapterIfChanged; returns null when none is set.
     */
    public DraggableAdapter getAdapter() {
        return (DraggableAdapter)this.recyclerView.getAdapter();
    }
    
    public Parcelable getLayoutState() {
        // Null when no layout manager is set.
        return (Parcelable)((this.recyclerView.getLayoutManager() != null) ? this.recyclerView.getLayoutManager().onSaveInstanceState() : null);
    }
    
    /**
     * Expects R.id.list in the view. setHasFixedSize(true) lets RecyclerView skip measuring itself
     * again when only the rows change. createAdapter must run first, because the adapter is
     * installed here.
     */
    public void setupRecyclerView(final View view) {
        this.recyclerView = (RecyclerView)view.findViewById(R.id.list);
        this.recyclerView.setHasFixedSize(true);
        this.setAdapterIfChanged(this.adapter);
        androidx.core.view.ViewCompat.setNestedScrollingEnabled(this.recyclerView, true);
        // Only the favourites screen attaches its adapter to the list, matching the flag
        // createAdapter passes for it.
        if (this instanceof FavouritesFragment) {
            this.adapter.attachToRecyclerView(this.recyclerView);
        }
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        // Order matters: the saved scroll state is read first, the hook runs before any view model
        // exists, and the adapter and list must exist before observers start delivering lists to
        // showItems.
        this.restoreListState(bundle);
        this.onInitViews();
        this.viewModel = this.createViewModel();
        this.detailViewModel = new ViewModelProvider(this.requireActivity()).get(MainViewModel.class);
        this.sharedViewModel = new ViewModelProvider(this.requireActivity()).get(RangeViewModel.class);
        this.createAdapter();
        this.setupRecyclerView(view);
        this.observeViewModels();
    }
    
    public void createAdapter() {
        // The last argument is true only for FavouritesFragment.
        this.adapter = new RadioListAdapter(GlideApp.with(this), this.requireActivity(), this.callbacks, this instanceof FavouritesFragment);
    }
    
    public void observeViewModels() {
        // Wires itemsLiveData to showItems, loadError and saveError to the favourite snackbars,
        // status to highlightItem and copyEvent to setSelectedId. Being bound to the view
        // lifecycle, these observers are removed when the view is destroyed, and clear() also
        // removes them explicitly.
        if (this.viewModel != null) {
            this.viewModel.itemsLiveData.observe(this.getViewLifecycleOwner(), new ListObserver(this, 0));
            this.viewModel.loadError.observe(this.getViewLifecycleOwner(), new ResultObserver(this, 0));
            this.viewModel.saveError.observe(this.getViewLifecycleOwner(), new ErrorObserver(this, 0));
        }
        if (this.detailViewModel != null) {
            this.detailViewModel.status.observe(this.getViewLifecycleOwner(), new StateObserver(this, 0));
            this.detailViewModel.copyEvent.observe(this.getViewLifecycleOwner(), new ValueObserver(this, 0));
        }
    }
    
    public StationSource.Key getSourceKey() {
        // Throws NullPointerException when getPageRequest returns null.
        return new StationSource.Key(this.getPageRequest().category.itemId);
    }
    
    /**
     * Called once per onViewCreated and may return null; observeViewModels, playItem, refreshTitle
     * and onResume then skip their view-model steps.
     */
    public abstract BaseListViewModel createViewModel();
}
