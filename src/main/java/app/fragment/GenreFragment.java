/*
 * Shows either the stations of one genre or, when no genre id is given, the list of all genres,
 * which uses a second ItemSelector adapter. The genre id comes from the arguments or the saved
 * state and reaches GenreViewModel through its factory. After that, the view model's genreId is
 * the one that is saved, sent in navigation requests and checked by provide. Scroll state is kept
 * separately for the station list (listState) and the genre list (listState2).
 */
package app.fragment;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import alarm.support.AlarmDetailsObserver;
import alarm.support.KindObserver;
import alarm.support.UiStateObserver;

import app.common.LocaleHelper;
import app.db.Radio;
import app.fragment2.BaseListFragment;
import app.fragment2.BaseListViewModel;
import app.navigation.NavigationStore;
import app.navigation.StationViewModel;
import app.selection.ItemSelector;
import app.touch.DraggableAdapter;
import app.touch.MainViewModel;

import java.util.List;
import java.util.Locale;

public class GenreFragment extends BaseListFragment {

    public static final int DEFAULT_ID = 0;

    public Locale locale;
    public Long genreId;
    /**
     * Adapter for the genre list; its change listener does nothing.
     */
    public ItemSelector adapter2;
    /**
     * Saved layout state of the genre list, kept apart from listState so that switching lists does
     * not lose either position.
     */
    public Parcelable listState2;

    @Override
    public void createAdapter() {
        super.createAdapter();
        adapter2 = new ItemSelector(requireActivity(), new ItemSelector.Listener() {
            @Override
            public void onChanged() {
            }
        });
    }

    @Override
    public void onInitViews() {
        locale = LocaleHelper.getCurrentLocale(requireActivity());
        Bundle b = getArguments();
        if (b != null) {
            if (b.containsKey("argGenreId")) {
                // If the key is missing, genreId stays null, and the view model then loads all
                // genres instead of a single one.
                genreId = b.getLong("argGenreId");
            }
        }
    }

    @Override
    public void observeViewModels() {
        super.observeViewModels();
        MainViewModel dvm = detailViewModel;
        // detailViewModel may be null; in that case only the list view models are observed.
        if (dvm != null) {
            dvm.flag.observe(getViewLifecycleOwner(), new KindObserver(this, 2));
        }
        GenreViewModel vm = (GenreViewModel) viewModel;
        if (vm != null) {
            vm.genresData.observe(getViewLifecycleOwner(), new AlarmDetailsObserver(this, 3));
            vm.genreData.observe(getViewLifecycleOwner(), new UiStateObserver(this, 4));
        }
    }

    @Override
    public BaseListViewModel createViewModel() {
        Application app = requireActivity().getApplication();
        // createViewModel can run while genreId is still unset. Reading the arguments here makes
        // the factory receive the id from argGenreId instead of null.
        if (genreId == null) {
            onInitViews();
        }
        // Falls back to the current locale when onInitViews has not yet set one.
        Locale l = locale != null ? locale : LocaleHelper.getCurrentLocale(requireActivity());
        Long gid = genreId;
        ViewModelProvider.Factory factory = new GenreViewModel.GenreViewModelFactory(
                app, l, gid);
        // look up the view model in the store under its default key, creating it through the factory if missing
        ViewModelStore store = getViewModelStore();
        String canonicalName = GenreViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        ViewModel model = new ViewModelProvider(store, factory).get(key, GenreViewModel.class);
        return (BaseListViewModel) model;
    }

    @Override
    public void restoreListState(Bundle savedInstanceState) {
        super.restoreListState(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("stateGenreList")) {
                listState2 = savedInstanceState.getParcelable("stateGenreList");
            }
            if (savedInstanceState.containsKey("stateGenreId")) {
                // A restored id replaces the one read from the arguments.
                genreId = savedInstanceState.getLong("stateGenreId");
            }
        }
    }

    @Override
    public void showItems(List<Radio> data) {
        // The layout state is captured before the items are replaced, so the scroll position of
        // the list being left is kept.
        saveListStateFromLayout();
        super.showItems(data);
    }

    @Override
    public void saveState(Bundle outState) {
        saveListStateFromLayout();
        Parcelable ls_1 = listState;
        if (ls_1 != null) {
            outState.putParcelable("listState", ls_1);
        }
        Parcelable ls_2 = listState2;
        if (ls_2 != null) {
            outState.putParcelable("stateGenreList", ls_2);
        }
        // The id is read from the view model because loadGenre can change it there after the
        // fragment's own genreId was set.
        if (((GenreViewModel) viewModel).genreId != null) {
            outState.putLong("stateGenreId", ((GenreViewModel) viewModel).genreId);
        }
    }

    /**
     * Also keeps the state of the genre list while it is the active one.
     */
    @Override
    public void saveListStateFromLayout() {
        super.saveListStateFromLayout();
        DraggableAdapter active = getAdapter();
        // Only the genre list's state is captured here, and only when that list has rows, so an
        // empty list never overwrites a state saved earlier.
        if (active == adapter2) {
            if (adapter2.getItemCount() > 0) {
                listState2 = getLayoutState();
            }
        }
    }

    @Override
    public StationViewModel.NavigationState getPageRequest() {
        return new StationViewModel.NavigationState(
                new NavigationStore.ListItem(140, new NavigationStore.GenreTarget(((GenreViewModel) viewModel).genreId)));
    }

    @Override
    public NavigationStore.ListItem provide() {
        // Returns an item only when no positive genre id is set; for a specific genre it returns
        // null. The null check comes first, so the unboxing in the comparison never sees null.
        if (((GenreViewModel) viewModel).genreId == null || ((GenreViewModel) viewModel).genreId <= 0) {
            return new NavigationStore.ListItem(140, null);
        }
        return null;
    }

}
