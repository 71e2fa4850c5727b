/*
 * Shows the genres in a RecyclerView where the user reorders them and switches each one on or off,
 * and saves the edited list on request. Adapter callbacks write the new sortOrder or featured
 * value straight onto the GenreEntity objects and set the view model's canSave flag. The save menu
 * item runs a RepositoryTask on that list only while canSave is true, and the back callback checks
 * the same flag and asks before discarding edits. LiveData observers on the view model's genre and
 * error data update the screen.
 */
package idu.com.radio.radyoturk.preferences.genre.filter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import app.common.BaseRepository;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.LocaleHelper;
import app.common.ThemeHelper;
import app.db.GenreEntity;
import app.rating.FilterDismissListener;
import genre.DiscardChangesListener;
import app.genre.GenrePreferencesViewModel;
import genre.GenreViewModelFactory;
import idu.com.radio.radyoturk.R;
import alarm.support.MultiScreenObserver;
import alarm.support.UiStateObserver;
import tasks.RepositoryTask;
import app.ui.ToolbarHost;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.view.ViewCompat;

public class GenrePreferencesFragment extends Fragment {

    public static final int initialPosition = 0;
    /**
     * -1 means no saved scroll position. It is filled from saved state and handed back on a later
     * save if the view no longer exists.
     */
    public int listPosition = -1;
    public RecyclerView recyclerView;
    public GenreFilterAdapter adapter;
    public GenrePreferencesViewModel viewModel;

    public final GenreFilterAdapter.Callbacks selectionListener = new GenreFilterAdapter.Callbacks() {

        @Override
        public void onChanged() {

            // Renumbers every genre to its current index after a move, touching only entries whose
            // stored sortOrder differs. Example: moving the item at index 2 to index 0 leaves
            // sortOrders 2,0,1; they become 0,1,2 and canSave turns true.
            if (adapter != null && adapter.getItemCount() > 0) {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    GenreEntity genre = (GenreEntity) adapter.getItem(i);
                    if (genre != null) {
                        // store the new position and mark the list as changed
                        Integer sortOrder = genre.sortOrder;
                        if (sortOrder == null || sortOrder.intValue() != i) {
                            genre.sortOrder = i;
                            viewModel.canSave.setValue(Boolean.TRUE);
                        }
                    }
                }
            }
        }

        @Override
        public void onGenreToggled(int pos, boolean checked) {
            // The switch shows or hides the genre; a null featured value counts as shown.
            GenreEntity genre = adapter != null ? (GenreEntity) adapter.getItem(pos) : null;
            // Example: featured true with checked false stores false and enables saving; featured
            // null with checked true changes nothing.
            if (genre != null && (genre.featured == null ? !checked : genre.featured != checked)) {
                genre.featured = checked;
                viewModel.canSave.setValue(Boolean.TRUE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            // The restored position is only kept in listPosition; it is passed on again if state
            // is saved before the RecyclerView exists.
            listPosition = savedInstanceState.getInt("lvposition", -1);
        }

        // The adapter is created here rather than in onCreateView, so it survives view recreation
        // while the fragment lives; the same locale also goes to the view model factory.
        adapter = new GenreFilterAdapter(LocaleHelper.getCurrentLocale(requireActivity()), selectionListener);

        // take the view model from the store or create it with the factory
        ViewModelProvider.Factory factory = new GenreViewModelFactory(requireActivity().getApplication(), LocaleHelper.getCurrentLocale(requireActivity()));
        ViewModelStore store = getViewModelStore();
        String canonicalName = GenrePreferencesViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // This key matches the one ViewModelProvider.get(Class) builds itself, so the call returns
        // the same instance that call would, scoped to this fragment's store.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        ViewModel model = new ViewModelProvider(store, factory).get(key, GenrePreferencesViewModel.class);
        viewModel = (GenrePreferencesViewModel) model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_genre_preferences, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_preferences_save_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            GenrePreferencesViewModel model = this.viewModel;
            // Saving needs loaded genre data and a true canSave; otherwise the click is still
            // consumed and nothing happens.
            if (model.genresData.getValue() != null && model.canSave.getValue() != null && model.canSave.getValue().booleanValue()) {
                BaseRepository repository = model.getRepository();
                LiveData genres = model.genresData;
                MutableLiveData<Exception> errors = model.errorData;
                if (genres.getValue() != null) {
                    // The task receives the live genre list, whose entities the adapter callbacks
                    // edited in place. errorData lets failures reach the observer set up in
                    // onViewCreated.
                    repository.execute(new RepositoryTask(repository, genres, errors, 1));
                }
            }
            return true;
        }
        if (id == R.id.home) {
            requireActivity().onBackPressed();
            return true;
        }
        // Returning false lets other handlers, such as the host activity, process any other item.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The close icon set on resume is swapped back to a back arrow when this screen is left.
        setToolbarIcon(R.drawable.ic_round_arrow_back_24px);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            setToolbarIcon(R.drawable.ic_round_close_24px);
            // SHOW TOOLBAR TITLE
            if (getActivity() instanceof ToolbarHost) {
                ((ToolbarHost) getActivity()).setToolbarTitle(R.string.fragment_preferences_genre_filter_title);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Prefers the live first visible position; the cast relies on the LinearLayoutManager set
        // in onViewCreated.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            // Save recyclerView scroll position
            outState.putInt("lvposition",
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        } else if (listPosition > -1) {
            // Without a view, the position restored in onCreate is handed on so it survives
            // another recreation.
            outState.putInt("lvposition", listPosition);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        recyclerView = view.findViewById(R.id.lv_genres);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        ViewCompat.setNestedScrollingEnabled(recyclerView, true);
        adapter.attachToRecyclerView(recyclerView);

        // The callback is bound to the view lifecycle, so it is removed when the view is destroyed
        // and a new one is added on recreation.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (viewModel.canSave.getValue() != null && viewModel.canSave.getValue().booleanValue()) {
                    alertFilterDismiss();
                } else {
                    if (isEnabled()) {
                        // The callback disables itself before re-dispatching back; otherwise
                        // onBackPressed would reach this same callback again and the screen would
                        // never close.
                        setEnabled(false);
                        requireActivity().onBackPressed();
                    }
                }
            }
        });

        // Both observers are tied to the view lifecycle, so they stop receiving updates once the
        // view is destroyed.
        viewModel.genresData.observe(getViewLifecycleOwner(), new UiStateObserver(this, 1));

        viewModel.errorData.observe(getViewLifecycleOwner(), new MultiScreenObserver(this, 2));
    }

    private void alertFilterDismiss() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        // Rechecks the flag so the dialog appears only for unsaved edits, and returns when the
        // fragment is detached because the dialog needs an activity.
        if (activity == null || viewModel.canSave.getValue() == null || !viewModel.canSave.getValue().booleanValue()) {
            return;
        }

        int themeResId = ThemeHelper.getDialogTheme(activity);
        // Wrapping the activity in the app's dialog theme makes the dialog and its button texts
        // follow the current theme.
        Context wrapper = new ContextThemeWrapper(activity, themeResId);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(wrapper);
        builder.setTitle(getResources().getText(R.string.fragment_preferences_genre_filter_discard_changes_title));
        builder.setMessage(getResources().getText(R.string.fragment_preferences_genre_filter_discard_changes_message));
        // Yes goes to DiscardChangesListener with this fragment, and No goes to
        // FilterDismissListener.
        builder.setPositiveButton(wrapper.getText(R.string.fragment_preferences_genre_filter_discard_changes_yes), new DiscardChangesListener(this));
        builder.setNegativeButton(wrapper.getText(R.string.fragment_preferences_genre_filter_discard_changes_no), new FilterDismissListener(1));
        // Back or an outside touch cannot close the dialog; only the two buttons can.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Does nothing when detached or when getResources() returns null. The host activity must be a AppCompatActivity, or the
     * cast throws.
     */
    public final void setToolbarIcon(int drawableResId) {
        if (getActivity() != null) {
            androidx.appcompat.app.ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab != null) {
                ab.setHomeAsUpIndicator(drawableResId);
            }
        }
    }
}
