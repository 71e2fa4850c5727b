/*
 * Lists the user's records and can tint the RecyclerView background based on a fragment argument.
 * onPrepareViews reads the flag and setupRecyclerView applies it. observeViewModels attaches an
 * ErrorObserver to RecordsViewModel's errorLiveData, which is the same LiveData handed to the task
 * started in onSelectionCleared, so a BaseCustomException posted there can appear as a snackbar.
 */
package app.list;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import app.common.ThemeHelper;
import app.navigation.ExecuteSecondTask;
import app.navigation.NavigationStore;
import app.navigation.RecordViewModel;
import app.recordlist.BaseListFragment;
import app.recordlist.BaseListViewModel;

import idu.com.radio.radyoturk.R;

import java.util.List;

/**
 * Shows the user's records, with an empty view when there are none.
 */
public class RecordsFragment extends BaseListFragment {

    /**
     * Off unless the argSetListBackgroundColor argument sets it, and it takes effect only if
     * onPrepareViews runs before setupRecyclerView.
     */
    public boolean listBackgroundColorEnabled = false;
    public View emptyView;

    @Override
    public void observeViewModels() {
        super.observeViewModels();
        ((RecordsViewModel) viewModel).errorLiveData
            .observe(getViewLifecycleOwner(), new ErrorObserver(this));
    }

    @Override
    public void setupRecyclerView(View view) {
        super.setupRecyclerView(view);

        // The colour is resolved from the activity theme's themeColorListItem attribute, so it
        // follows the current theme.
        if (listBackgroundColorEnabled) {
            recyclerView.setBackgroundColor(ThemeHelper
                .resolveThemeColor(requireActivity(), R.attr.themeColorListItem));
        }
    }

    @Override
    public BaseListViewModel createViewModel() {
        return new ViewModelProvider(this).
            get(RecordsViewModel.class);
    }

    @Override
    public void onSelectionCleared() {
        if (getActivity() == null || getActivity().getApplication() == null) {
            return;
        }
        // Nothing is submitted for lists of zero or one item, or when the fragment has no activity
        // or application.
        if (adapter != null && adapter.getItemCount() > 1) {
            RecordsViewModel viewModel = (RecordsViewModel) this.viewModel;
            List items = this.adapter.items;
            RecordViewModel repository = viewModel.getRepository();
            // The task gets the adapter's current item list inside a new MutableLiveData, plus the errorLiveData
            // that ErrorObserver watches.
            MutableLiveData liveItems = new MutableLiveData<>(items);
            MutableLiveData<Exception> errors = viewModel.errorLiveData;
            // The favourites screen passes the same three inputs to ExecuteWithStatusTask; this
            // screen uses ExecuteSecondTask instead.
            repository.execute(new ExecuteSecondTask(repository, liveItems, errors));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache makes getEmptyView find the empty view in the next view hierarchy
        // instead of the destroyed one.
        emptyView = null;
    }

    @Override
    public NavigationStore.ListItem provide() {
        return new NavigationStore.ListItem(310, null);
    }

    @Override
    public void onPrepareViews() {
        Bundle args = getArguments();
        // A missing bundle or key leaves the current value, false by default; getBoolean is read
        // only when the key exists.
        if (args != null && args.containsKey("argSetListBackgroundColor")) {
            listBackgroundColorEnabled = args.getBoolean("argSetListBackgroundColor");
        }
    }

    @Override
    public View getEmptyView(View view) {
        if (emptyView != null) {
            return emptyView;
        }

        emptyView = view.findViewById(R.id.empty_view);

        ImageView emptyViewIcon =
            view.findViewById(R.id.empty_view_icon);

        TextView emptyViewMessageHeader =
            view.findViewById(R.id.empty_view_message_header);
        TextView emptyViewMessage =
            view.findViewById(R.id.empty_view_message);

        Drawable drawable = ResourcesCompat.getDrawable(getResources(),
            R.drawable.ic_round_album_24px, null);
        emptyViewIcon.setImageDrawable(drawable);
        emptyViewMessageHeader.setText(getResources().getText(R.string.activity_main_recordsemptymessageheader));
        emptyViewMessage.setText(getResources().getText(R.string.activity_main_recordsemptymessage));

        return emptyView;
    }
}
