package idu.com.radio.radyoturk.ui.preferences.homepager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.HandlerDispatcher;
import app.common.ThemeHelper;

import app.preferences.homepager.DiscardChangesBackCallback;
import app.preferences.homepager.SaveNameListener;
import app.preferences.homepager.HomePagerViewModel;
import app.preferences.homepager.SaveFavoritesRunnable;
import app.preferences.homepager.SelectableStation;

import idu.com.radio.radyoturk.R;

import java.lang.ref.WeakReference;

import app.fragment2.ValueObserver;

import app.common.DismissClickListener;
import player.ErrorsObserver;

import androidx.core.view.ViewCompat;

import app.ui.ToolbarHost;

/**
 * Lists the home pager stations so they can be shown or hidden, renamed and reordered. Changes are
 * stored only through the save menu item.
 */
public class HomePagerPreferencesFragment extends Fragment {

    public static final int DEFAULT_FLAGS = 0;
    public HomePagerViewModel viewModel;
    public HomePagerAdapter adapter;
    public Parcelable listState;
    public RecyclerView recyclerView;

    /**
     * One instance is shared with the adapter, which forwards both row events and change callbacks
     * to it.
     */
    public final HomePagerAdapter.HomePagerListener adapterListener = new AdapterListener();

    class AdapterListener implements HomePagerAdapter.HomePagerListener {

        @Override
        public void onChanged() {
            // Marks unsaved changes only while adapter.d() is positive.
            if (adapter != null && adapter.getItemCount() > 0) {
                viewModel.dirty.setValue(Boolean.TRUE);
            }
        }

        @Override
        public void onItemVisibilityChanged(int position, boolean visible) {
            HomePagerPreferencesFragment fragment = HomePagerPreferencesFragment.this;
            // Negative positions, such as RecyclerView's -1 for a detached row, are ignored, as is
            // any call while getActivity() returns null.
            if (position >= 0 && fragment.getActivity() != null) {
                HomePagerViewModel model = fragment.viewModel;
                SelectableStation item = fragment.adapter.differ.getCurrentList().get(position);
                // Only a real toggle marks the model dirty. Toggling sets the custom title to the
                // shown title, so a renamed station keeps its name when shown or hidden.
                if (item.active != visible) {
                    item.customTitle = item.title;
                    item.active = visible;
                    model.dirty.setValue(Boolean.TRUE);
                }
            }
        }

        @Override
        public void onEditItemTitle(int position) {
            HomePagerPreferencesFragment fragment = HomePagerPreferencesFragment.this;
            if (position >= 0 && fragment.viewModel != null && fragment.getActivity() != null
                    && fragment.getActivity().getApplication() != null) {
                SelectableStation item = fragment.adapter.differ.getCurrentList().get(position);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the field fills the width and wraps
                // its height.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                params.leftMargin = fragment.getResources().getDimensionPixelSize(R.dimen.view_margin_start);
                params.rightMargin = fragment.getResources().getDimensionPixelSize(R.dimen.view_margin_end);
                EditText titleInput = new EditText(fragment.getActivity());
                // 1 is InputType.TYPE_CLASS_TEXT, plain single-line text.
                titleInput.setInputType(1);
                titleInput.setLayoutParams(params);
                String customTitle = item.customTitle;
                // Prefilled with the custom title, or with the default when that is null or empty.
                // Selecting all means typing replaces it.
                titleInput.setText(customTitle != null && !customTitle.isEmpty() ? item.customTitle : item.defaultTitle);
                titleInput.selectAll();
                FrameLayout container = new FrameLayout(fragment.getActivity());
                container.addView(titleInput);
                // The view model is passed weakly, so the positive-button listener does not hold
                // it strongly.
                WeakReference<HomePagerViewModel> viewModelReference = new WeakReference<>(fragment.viewModel);
                FragmentActivity activity = fragment.getActivity();
                int dialogTheme = ThemeHelper.getDialogTheme(fragment.getActivity());
                /* Build the edit dialog from its alert parameters */
                Context dialogContext = new ContextThemeWrapper(activity, dialogTheme);
                AlertDialog.Builder alertParams = new AlertDialog.Builder(dialogContext);
                alertParams.setTitle(fragment.getResources().getText(R.string.preferences_message_homePagerPreferences_edit_title));
                SaveNameListener positiveListener =
                        new SaveNameListener(fragment, titleInput, viewModelReference, item, position);
                alertParams.setPositiveButton(dialogContext.getText(R.string.preferences_message_homePagerPreferences_edit_title_yes), positiveListener);
                DismissClickListener negativeListener = DismissClickListener.INSTANCE;
                alertParams.setNegativeButton(dialogContext.getText(R.string.preferences_message_homePagerPreferences_edit_title_no), negativeListener);
                alertParams.setView(container);
                // Back and outside touches cannot cancel the dialog.
                alertParams.setCancelable(false);
                alertParams.show();
            }
        }
    }


    /**
     * Restores the saved list position and creates the view model and adapter.
     *
     * @param savedInstanceState Retrieves any data which has been saved.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A saved list position is restored only when the bundle actually contains one.
            if (savedInstanceState.containsKey("listState")) {
                listState = savedInstanceState.getParcelable("listState");
            }
        }
        /* Indicate that we have an options menu to contribute. */
        setHasOptionsMenu(true);
        /* Get the view model instance, creating it if necessary */
        viewModel = new ViewModelProvider(requireActivity()).get(HomePagerViewModel.class);
        adapter = new HomePagerAdapter(adapterListener);
    }

    /**
     * Inflates the view of the fragment.
     * @param layoutInflater The object invoked to inflate any views in the fragment.
     * @param viewGroup The parent the view is attached to.
     * @param savedInstanceState Retrieves any data which has been saved.
     * @return Return the {@link View} for the fragment's UI
     */

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_home_pager_preferences, viewGroup, false);
    }

    /**
     * Called when the fragment menu should be populated with items.
     *
     * @param menu The Menu object to populate.
     * @param inflater The inflater to use when filling out the menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_preferences_save_menu, menu);
    }

    /**
     * Called when our fragment's options menu item has been selected.
     *
     * @param item The MenuItem that has been selected.
     * @return Return true on successfully handling the menu selection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            SaveFavoritesRunnable saveTask = new SaveFavoritesRunnable(viewModel);
            // The save runs through HandlerDispatcher rather than directly inside this call.
            HandlerDispatcher.getInstance().execute(saveTask);
            return true;
        } else if (id == R.id.home) {
            requireActivity().onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Sets the back arrow as toolbar icon and keeps the list position.
     */
    @Override
    public void onPause() {
        super.onPause();
        setToolbarIcon(R.drawable.ic_round_arrow_back_24px);
        // Captures the list position so it is not lost while another screen is shown.
        saveListState();
    }

    /**
     * Sets the close icon and the genre filter title on the hosting activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            setToolbarIcon(R.drawable.ic_round_close_24px);
            if (getActivity() instanceof ToolbarHost) {
                ((ToolbarHost) getActivity()).setToolbarTitle(R.string.fragment_preferences_genre_filter_title);
            }
        }
    }

    /**
     * Saves the current list position.
     *
     * @param outState Bundle in which to place your saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Refreshes the position first. If no new one is available, the last saved one is still
        // written out.
        saveListState();
        if (listState != null) {
            outState.putParcelable("listState", listState);
        }
    }

    /**
     * Sets up the list and observes the view model.
     * @param view The {@link View} returned by {@link #R(LayoutInflater,
     * ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        ViewCompat.setNestedScrollingEnabled(recyclerView, true);
        // Attached in addition to setAdapter, so rows can also be dragged to reorder them.
        adapter.attachToRecyclerView(recyclerView);

        // The callback is registered as enabled and tied to getViewLifecycleOwner(), so it stops with that owner.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
                new DiscardChangesBackCallback(this,true));
        // Both observers are bound to getViewLifecycleOwner() and stop delivering when it ends.
        viewModel.stations.observe(getViewLifecycleOwner(), new ValueObserver(this, 2));
        viewModel.errors.observe(getViewLifecycleOwner(), new ErrorsObserver(this, 1));
    }

    /**
     * Sets the navigation icon of the hosting activity's action bar.
     *
     * @param id Drawable resource of the icon.
     */

    public final void setToolbarIcon(int id) {
        // Does nothing when getActivity() or its getResources() returns null.
        if (getActivity() == null) {
            return;
        }
        androidx.appcompat.app.ActionBar supportActionBar = ((androidx.appcompat.app.AppCompatActivity)getActivity()).getSupportActionBar();
        if (supportActionBar == null) {
            return;
        }
        supportActionBar.setHomeAsUpIndicator(id);
    }

    public void saveListState() {
        Parcelable stateToSave = null;
        if (recyclerView.getLayoutManager() != null) {
            stateToSave = recyclerView.getLayoutManager().onSaveInstanceState();
        }
        // An empty list never overwrites a position saved earlier, so a momentarily empty adapter
        // keeps the old scroll state.
        if (stateToSave != null && adapter.getItemCount() > 0) {
            listState = stateToSave;
        }
    }
}
