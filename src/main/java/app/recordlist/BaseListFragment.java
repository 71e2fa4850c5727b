/*
 * Shows a list of recordings in a RecyclerView and turns list gestures into view-model work and
 * dialogs. onViewCreated builds everything in a fixed order: it restores the saved scroll state,
 * lets a subclass prepare its views and supply its list view model, takes two activity-scoped view
 * models, builds the adapter around adapterListener, attaches it, and then subscribes observers
 * tied to the view lifecycle. Taps, edits, deletes and selections come back through
 * adapterListener, which turns them into repository jobs, rename or delete dialogs, and one-time
 * events posted on the shared view models. Scroll state is captured on pause and on save and is
 * reapplied by restoreState, while clear() removes the subscriptions and drops the fragment's
 * references.
 */
package app.recordlist;

import idu.com.radio.radyoturk.GlideApp;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import base.ClearableUtils;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import app.navigation.StationViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.Clearable;

import app.common.OneTimeEvent;
import app.common.ThemeHelper;

import app.db.LongUtils;
import app.db.Recording;

import dialogs.ConfirmListener;
import app.handlers.DismissAlertListener;

import app.handlers.ResultObserver2;
import app.handlers.StateObserver;
import app.handlers.TimerObserver;

import idu.com.radio.radyoturk.R;

import java.lang.ref.WeakReference;

import app.list.RecordsFragment;


import app.navigation.RecordViewModel;
import navigation.RepositoryRunnable;

import androidx.core.view.ViewCompat;

import alarm.support.ResultObserver;

import tasks.RecordingRunnable;

import app.touch.DraggableAdapter;
import app.touch.MainViewModel;
import app.touch.RangeViewModel;
import app.touch.SourceProvider;

public abstract class BaseListFragment extends Fragment implements SourceProvider, Clearable {

    /**
     * Returned by getFirstVisibleItemPosition when no layout manager is set; because it is 0, it
     * reads the same as a visible first row.
     */
    public static final int NO_POSITION = 0;
    public RecordListAdapter adapter;
    public RecyclerView recyclerView;
    public BaseListViewModel viewModel;
    public RangeViewModel actionViewModel;
    public MainViewModel detailViewModel;
    /**
     * Layout manager state kept across pause and recreation; saveListState replaces it only while
     * the list has items, so an empty list does not overwrite an earlier scroll position.
     */
    public Parcelable savedListState;

    /**
     * Called once per view creation from onViewCreated; it may return null, and the methods here
     * check viewModel for null before using it.
     */
    public abstract BaseListViewModel createViewModel();

    /**
     * Hook that runs before createViewModel and the adapter setup, when only the inflated view
     * exists.
     */
    public void onPrepareViews() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scroll position is captured before the fragment leaves the foreground, while the adapter
        // still holds its items; Glide image requests stay paused until onResume.
        saveListState();
        GlideApp.with(this).pauseRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        GlideApp.with(this).resumeRequests();
        // Tells the activity-scoped MainViewModel which source is on screen each time the fragment
        // returns; viewModel.initialize() then runs again, not only from the view model's
        // constructor.
        detailViewModel.setSelectedItem(new StationViewModel.NavigationState(provide()));
        if (viewModel != null) {
            viewModel.initialize();
        }
    }

    @Override
    public void clear() {
        // Calls j(getViewLifecycleOwner()) on each field that observeViewModels passed to e(getViewLifecycleOwner(), ...), then drops
        // every reference. The null checks let this run twice, or before d0.
        if (viewModel != null) {
            viewModel.recordingsList.removeObservers(getViewLifecycleOwner());
            viewModel.shareErrorEvent.removeObservers(getViewLifecycleOwner());
            viewModel.playErrorEvent.removeObservers(getViewLifecycleOwner());
            viewModel.deleteErrorEvent.removeObservers(getViewLifecycleOwner());
            viewModel.updateErrorEvent.removeObservers(getViewLifecycleOwner());
        }
        if (detailViewModel != null) {
            detailViewModel.status.removeObservers(getViewLifecycleOwner());
            detailViewModel.copyEvent.removeObservers(getViewLifecycleOwner());
        }
        // The adapter is detached from the RecyclerView before ClearableUtils clears it, so the
        // view stops binding rows from it.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        recyclerView = null;
        ClearableUtils.clear(adapter);
        adapter = null;
        viewModel = null;
        savedListState = null;
        adapterListener = null;
        actionViewModel = null;
        detailViewModel = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The "listState" key pairs with onSaveInstanceState; without a bundle, or without the
        // key, the field keeps what it already held.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("listState")) {
                savedListState = savedInstanceState.getParcelable("listState");
            }
        }
        onPrepareViews();
        viewModel = createViewModel();
        detailViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        actionViewModel = new ViewModelProvider(requireActivity()).get(RangeViewModel.class);
        // The adapter must exist before setupRecyclerView and observeViewModels use it;
        // adapterListener is set by a field initializer, so it is non-null here, and isEditable()
        // fixes the adapter's editing mode for its lifetime.
        adapter = new RecordListAdapter(GlideApp.with(this), requireContext(), adapterListener, isEditable());
        setupRecyclerView(view);

        observeViewModels();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Refreshes savedListState from the live list first; if the list currently has no items,
        // the earlier state is what gets written.
        saveListState();
        if (savedListState != null) outState.putParcelable("listState", savedListState);
    }

    public void observeViewModels() {
        if (viewModel != null) {
            viewModel.recordingsList.observe(getViewLifecycleOwner(), new StateObserver(this, 1));
            viewModel.shareErrorEvent.observe(getViewLifecycleOwner(), new TimerObserver(this, 1));
            viewModel.playErrorEvent.observe(getViewLifecycleOwner(), new ResultObserver2(this, 1));
            viewModel.deleteErrorEvent.observe(getViewLifecycleOwner(), new ResultObserver(this, 1));
            viewModel.updateErrorEvent.observe(getViewLifecycleOwner(), new FetchResultObserver(this, 0));
        }
        if (detailViewModel != null) {
            detailViewModel.status.observe(getViewLifecycleOwner(), new PlaybackObserver(this, 0));
            detailViewModel.copyEvent.observe(getViewLifecycleOwner(), new ExceptionObserver(this, 0));
        }
    }

    public void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.list);
        // Fixed size tells RecyclerView that adapter changes cannot change its own size, so it
        // skips re-measuring itself.
        recyclerView.setHasFixedSize(true);
        setAdapterSafely(adapter);
        ViewCompat.setNestedScrollingEnabled(recyclerView, true);
        // Only editable lists hand the RecyclerView to the adapter's attachToRecyclerView, using
        // the same flag the adapter was built with.
        if (isEditable()) {
            adapter.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_generic_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ClearableUtils.clear(this);
    }

    public boolean isEditable() {
        // Only RecordsFragment and its subclasses get the editable adapter.
        return this instanceof RecordsFragment;
    }

    public View getEmptyView(View view) {
        // This default of null makes showEmptyView do nothing; a subclass with an empty view
        // returns it here.
        return null;
    }

    /**
     * Does nothing when viewModel or its selection is missing; otherwise the row is repainted even
     * without detailViewModel, and only the shareEvent post needs it.
     */
    public void refreshTitle() {
        if (viewModel != null && viewModel.selectedRecording.getValue() != null) {
            final Recording recording = viewModel.selectedRecording.getValue();
            if (recording != null) {
                highlightItem(recording.id);
                long channelID = recording.radioId;
                long id = recording.id;
                if (detailViewModel != null) {
                    // The key is the decimal string of LongUtils.itemIdOf(channelId, id).
                    // restoreState parses this format back.
                    String key = String.valueOf(LongUtils.itemIdOf(channelID, id));
                    // postValue lets this run off the main thread; observers get the event on a
                    // later pass of the main loop.
                    detailViewModel.shareEvent.postValue(new OneTimeEvent<>(key));
                }
            }
        }
    }

    public void onTitleChanged() {
        refreshTitle();
    }

    /**
     * Stores the tapped recording as the selection, then queues one repository job chosen by the
     * favourite flag. TRUE runs RecordingRunnable, which reports through updateErrorEvent, while
     * null or false runs RepositoryRunnable, which reports through deleteErrorEvent. Both jobs get
     * the selection LiveData and go through repository.execute.
     */
    public void updateRecording(Recording recording) {
        if (viewModel != null) {
            viewModel.selectedRecording.setValue(recording);
            Boolean favourite = recording.favourite;
            if (favourite != null && favourite == Boolean.TRUE) {
                RecordViewModel repository = viewModel.getRepository();
                MutableLiveData<Recording> recordingLiveData = viewModel.selectedRecording;
                MutableLiveData<OneTimeEvent<Exception>> updateErrorEvent = viewModel.updateErrorEvent;
                repository.execute(new RecordingRunnable(repository, recordingLiveData, updateErrorEvent, 2));

            } else {
                RecordViewModel repository = viewModel.getRepository();
                MutableLiveData<Recording> recordingLiveData = viewModel.selectedRecording;
                MutableLiveData<OneTimeEvent<Exception>> deleteErrorEvent = viewModel.deleteErrorEvent;
                repository.execute(new RepositoryRunnable(repository, recordingLiveData, deleteErrorEvent, 1));
            }
        }
    }

    public void onSelectionCleared() {

    }

    /**
     * status is expected to hold a decimal long built by LongUtils.itemIdOf, and recordingIdFrom
     * takes the recording id back out of it; a non-empty status that is not a number makes
     * Long.parseLong throw NumberFormatException.
     */
    public void restoreState() {
        String status = null;
        if (detailViewModel != null) status = detailViewModel.status.getValue();

        if (status != null && !status.isEmpty()) {
            long id = LongUtils.recordingIdFrom(Long.parseLong(status));
            selectItem(id);
        }
        // Scroll state is applied after the selection and only when a layout manager exists; it
        // stays in savedListState, so a later call applies it again.
        final Parcelable savedScrollState = savedListState;

        if (recyclerView != null
                && recyclerView.getLayoutManager() != null
                && savedScrollState != null)
            recyclerView.getLayoutManager().onRestoreInstanceState(savedScrollState);
    }

    public void highlightItem(long selected) {
        if (adapter != null) {
            // Negative ids and ids not found in the adapter are ignored; the payload reaches
            // onBindViewHolder's payload list, so the row can be updated in part rather than fully
            // rebound.
            if (selected >= 0L) {
                int position = adapter.findPositionById(selected);
                if (position >= 0) {
                    adapter.notifyItemChanged(position, 444);
                }
            }
        }
    }

    public void selectItem(long selected) {
        if (adapter != null) {
            adapter.setSelectedId(selected);
        }
    }

    public void setAdapterSafely(DraggableAdapter adapter) {
        // Attaching the same adapter again is skipped, which also keeps the current layout manager
        // and its scroll position; a different DraggableAdapter being replaced is emptied first.
        if (recyclerView.getAdapter() != adapter) {
            if (recyclerView.getAdapter() instanceof DraggableAdapter) {
                ((DraggableAdapter) recyclerView.getAdapter()).clearItems();
            }
            recyclerView.setAdapter(adapter);
            // Each new adapter gets a fresh LinearLayoutManager, and getFirstVisibleItemPosition
            // relies on that when it casts.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    public int getFirstVisibleItemPosition() {
        if (recyclerView.getLayoutManager() != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            return layoutManager.findFirstVisibleItemPosition();
        }
        return NO_POSITION;
    }

    // Swaps the list for the empty view when there is nothing to show, and back again.
    public final void showEmptyView(View view, View listView, boolean empty) {
        // Both branches act only when getEmptyView returns a view; the show-list branch runs only
        // while the list is hidden, so repeated non-empty calls leave visibility alone.
        if (empty) {
            View emptyView = getEmptyView(view);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else if (listView.getVisibility() != View.VISIBLE) {
            View emptyView = getEmptyView(view);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void saveListState() {
        Parcelable listState = null;
        if (recyclerView.getLayoutManager() != null) {
            listState = recyclerView.getLayoutManager().onSaveInstanceState();
        }
        // State is kept only when the fragment's own adapter is attached and holds at least one
        // item; for example, a list showing 0 items keeps the position saved earlier.
        if (listState != null && adapter == recyclerView.getAdapter()) {
            if (adapter != null && adapter.getItemCount() > 0) {
                savedListState = listState;
            }
        }
    }

    /**
     * Adapter callbacks; positions below 0 and null items are dropped before any fragment method
     * is called.
     */
    public RecordListAdapter.RecordListener adapterListener = new RecordListAdapter.RecordListener() {
        @Override
        public void onItemClick(int position) {
            if (position >= 0) {
                Recording recording = adapter.items.get(position);
                if (recording != null) updateRecording(recording);
            }
        }

        @Override
        public void onSelected(long recordingId) {
            // Looks the recording up by id through its adapter position, then publishes the same
            // combined key as refreshTitle, this time on urlEvent, along with a Range that carries
            // the channel id in from and the recording id in to.
            Recording recording = (Recording) adapter.getItem(adapter.findPositionById(recordingId));

            long channelId = recording.radioId;
            long id = recording.id;

            String key = String.valueOf(LongUtils.itemIdOf(channelId, id));
            detailViewModel.urlEvent.postValue(new OneTimeEvent<>(key));
            RangeViewModel.Range selection = new RangeViewModel.Range();
            selection.from = channelId;
            selection.to = id;
            // setValue delivers at once and must run on the main thread, unlike the postValue
            // above.
            actionViewModel.rangeEvents.setValue(new OneTimeEvent<>(selection));
        }

        @Override
        public void onEdit(int position) {
            if (position >= 0) {
                Recording recording = adapter.items.get(position);
                if (recording != null) {
                    BaseListFragment.this.onEditItem(position, recording);
                }
            }
        }

        @Override
        public void onDelete(int position) {
            if (position >= 0) {
                Recording recording = adapter.items.get(position);
                if (recording != null)
                    BaseListFragment.this.onDeleteItem(position, recording);
            }
        }

        @Override
        public void onChanged() {
            // Forwards to onSelectionCleared, which is empty unless a subclass overrides it.
            BaseListFragment.this.onSelectionCleared();
        }
    };

    /**
     * Shows a rename dialog; the guards return quietly when the position is negative or the view
     * model, activity or application is gone.
     */
    protected void onEditItem(int position, Recording recording) {
        if (position < 0) return;
        if (viewModel == null) return;
        if (getActivity() == null) return;
        Application application = getActivity().getApplication();
        if (application == null) return;

        // The EditText sits inside a FrameLayout so that these start and end margins take effect
        // in the dialog.
        FrameLayout.LayoutParams marginLayoutParams = new
                FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        marginLayoutParams.leftMargin = getResources()
                .getDimensionPixelSize(R.dimen.view_margin_start);
        marginLayoutParams.rightMargin = getResources()
                .getDimensionPixelSize(R.dimen.view_margin_end);

        EditText editText = new EditText(getActivity());
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setLayoutParams(marginLayoutParams);
        if (recording.title != null && !recording.title.isEmpty()) {
            editText.setText(recording.title);
            // Selecting the existing title lets the first keystroke replace it; a null or empty
            // title leaves the field blank.
            editText.selectAll();
        }

        FrameLayout container = new FrameLayout(getActivity());
        container.addView(editText);

        // Only a weak reference to the view model reaches the click listener, so an open dialog
        // does not keep the view model reachable.
        WeakReference<BaseListViewModel> viewModelRef = new WeakReference<>(viewModel);
        AlertDialog.Builder editDialog = new AlertDialog.Builder(getActivity(), ThemeHelper.getDialogTheme(getActivity()));
        editDialog.setTitle(getResources().getText(R.string.recording_edit_record_name));
        editDialog.setPositiveButton(R.string.recording_edit_record_name_yes,
                new RenameClickListener(editText, viewModelRef, recording));
        editDialog.setNegativeButton(R.string.recording_edit_record_name_no, DismissAlertListener.INSTANCE);
        editDialog.setView(container);
        // With cancelable set to false, the back key and touches outside the dialog do not close
        // it; only its buttons do.
        editDialog.setCancelable(false);

        editDialog.show();
    }

    /**
     * Same guards and dialog setup as onEditItem, with a confirmation message in place of the text
     * field; ConfirmListener receives the weak view model reference, the recording and the number
     * 1.
     */
    protected void onDeleteItem(int position, Recording recording) {
        if (position < 0) return;
        if (viewModel == null) return;
        if (getActivity() == null) return;
        Application application = getActivity().getApplication();
        if (application == null) return;

        WeakReference<BaseListViewModel> viewModelRef = new WeakReference<>(viewModel);

        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getActivity(), ThemeHelper.getDialogTheme(getActivity()));
        deleteDialog.setTitle(getResources().getText(R.string.recording_delete_record));
        deleteDialog.setMessage(getResources().getText(R.string.recording_delete_record_message));
        deleteDialog.setPositiveButton(R.string.recording_delete_record_yes,
                new ConfirmListener(viewModelRef, recording, 1));
        deleteDialog.setNegativeButton(R.string.recording_delete_record_no, DismissAlertListener.INSTANCE);
        deleteDialog.setCancelable(false);

        deleteDialog.show();
    }
}
