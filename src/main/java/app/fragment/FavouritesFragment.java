/*
 * Shows the favourite stations list on top of BaseListFragment, adding an empty-state view, an
 * optional themed list background and error reporting. onInitViews reads the background flag from
 * the arguments, and setupRecyclerView applies it, so the arguments must be read before the
 * recycler view is set up. FavouritesViewModel supplies the items and an errors stream. refresh,
 * playAll and highlightItem act on the adapter's current items, and playAll and highlightItem hand
 * song fetches and reloads to the view model's loader.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ThemeHelper;
import app.db.Radio;
import app.fragment2.BaseListFragment;
import app.fragment2.BaseListViewModel;
import app.navigation.FetchSongsTask;
import app.navigation.NavigationStore;
import app.navigation.RadioViewModel;
import app.recordlist.ExceptionObserver;
import app.tasks.SetListTask;
import app.touch.DraggableAdapter;

import androidx.core.content.res.ResourcesCompat;

import idu.com.radio.radyoturk.R;

import java.util.List;

public class FavouritesFragment extends BaseListFragment {

    /**
     * Cached empty-state view, built once by findEmptyView and dropped in clear so that a new
     * layout gets its own.
     */
    public View emptyView;

    /** Argument to trigger the special background for the list */
    public static final String ARGS_SET_LIST_BACKGROUND_COLOR = "argSetListBackgroundColor";

    /**
     * Set from ARGS_SET_LIST_BACKGROUND_COLOR; while it stays false the recycler view keeps the
     * background from its layout.
     */
    public boolean useListBackground = false;


    @Override
    public void onInitViews() {
        Bundle b = getArguments();
        if (b != null) {
            if (b.containsKey(ARGS_SET_LIST_BACKGROUND_COLOR)) {
                // If the key is missing, the flag keeps its false default.
                useListBackground = b.getBoolean(ARGS_SET_LIST_BACKGROUND_COLOR);
            }
        }
    }

    @Override
    public View findEmptyView(View view) {
        // The icon, header and message are filled in only on the first lookup; later calls return
        // the cached view unchanged.
        if (emptyView == null) {
            emptyView = view.findViewById(R.id.empty_view);
            ImageView icon = (ImageView) view.findViewById(R.id.empty_view_icon);
            TextView header = (TextView) view.findViewById(R.id.empty_view_message_header);
            TextView message = (TextView) view.findViewById(R.id.empty_view_message);
            icon.setImageDrawable(ResourcesCompat.getDrawable(
                    getResources(), R.drawable.ic_round_favorite_border_24px, null
            ));
            header.setText(getResources().getText(R.string.activity_main_favouritesemptymessageheader));
            message.setText(getResources().getText(R.string.activity_main_favouritesemptymessage));
        }
        return emptyView;
    }

    @Override
    public void observeViewModels() {
        super.observeViewModels();
        FavouritesViewModel vm = (FavouritesViewModel) viewModel;
        // Errors are observed with the view lifecycle owner, so observation ends when the
        // fragment's view is destroyed.
        vm.errors.observe(getViewLifecycleOwner(), new ExceptionObserver(this, 3));
    }

    @Override
    public void clear() {
        super.clear();
        // Forgets the cached empty view so that the next findEmptyView looks it up again in the
        // new view hierarchy.
        emptyView = null;
    }

    @Override
    public void setupRecyclerView(View view) {
        super.setupRecyclerView(view);
        if (useListBackground) {
            recyclerView.setBackgroundColor(
                    ThemeHelper.resolveThemeColor(requireActivity(), R.attr.themeColorListItem)
            );
        }
    }

    @Override
    public BaseListViewModel createViewModel() {
        return new ViewModelProvider(this).get(FavouritesViewModel.class);
    }

    /**
     * Removes the selected item from the list and shows the empty view when nothing is left.
     */
    @Override
    public void refresh() {
        refreshTitle();
        DraggableAdapter a = adapter;
        if (a != null) {
            BaseListViewModel vm = viewModel;
            if (vm != null) {
                // The selected item is read from the view model's LiveData, and its index in the
                // adapter decides which row is removed.
                a.removeItem(a.indexOf((Radio) vm.selectedItem.getValue()));
            }
            // The empty view is toggled in only once the adapter has no rows left, and only while
            // the fragment still has a view and a recycler view.
            if (a.getItemCount() <= 0) {
                if (getView() != null) {
                    RecyclerView rv = recyclerView;
                    if (rv != null) {
                        toggleEmptyView(getView(), rv, false);
                    }
                }
            }
        }
    }

    @Override
    public void playAll() {
        if (getActivity() != null && getActivity().getApplication() != null) {
            // Nothing is queued for an empty or single-item list. With two or more items, the
            // adapter's current list is wrapped in new LiveData and passed to FetchSongsTask
            // together with the errors stream.
            if (adapter != null && adapter.getItemCount() > 1) {
                FavouritesViewModel viewModel = (FavouritesViewModel) this.viewModel;
                List<Radio> data = adapter.items;
                RadioViewModel main = viewModel.getLoader();
                final MutableLiveData<List<Radio>> rv = new MutableLiveData<>(data);
                main.execute(new FetchSongsTask(main, rv, viewModel.errors));
            }
        }
    }

    @Override
    public void highlightItem(long id) {
        if (adapter != null) {
            FavouritesViewModel vm = (FavouritesViewModel) viewModel;
            if (vm != null) {
                int position = adapter.findPositionById(id);
                // A position of 0 or more means the id is in the list, and that row is removed.
                // Otherwise SetListTask reloads the whole list into itemsLiveData.
                if (position >= 0) {
                    adapter.removeItem(position);
                }
                else {
                    // item is not in the list, reload it
                    final RadioViewModel main = vm.getLoader();
                    final MutableLiveData<List<Radio>> loader = vm.itemsLiveData;
                    main.execute(new SetListTask(main, loader, 1));
                }
            }
        }
    }

    @Override
    public NavigationStore.ListItem provide() {
        return new NavigationStore.ListItem(120, null);
    }

}
