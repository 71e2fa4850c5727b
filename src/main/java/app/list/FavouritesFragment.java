/*
 * Lists favourite recordings and shows a favourites-specific empty view once nothing is left.
 * createViewModel binds a FavouritesViewModel, whose errorLiveData is observed here and also
 * handed to the background task started when a selection is cleared. Removals happen directly in
 * the adapter; when a highlighted record is not in the adapter, the whole list is reloaded through
 * the view model instead. The empty view is looked up once per view hierarchy and dropped in
 * onDestroyView.
 */
package app.list;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import alarm.support.RingtoneObserver;

import app.db.Recording;
import app.navigation.ExecuteWithStatusTask;
import app.navigation.NavigationStore;
import app.navigation.RecordViewModel;
import app.recordlist.BaseListFragment;
import app.recordlist.BaseListViewModel;

import idu.com.radio.radyoturk.R;

import java.util.List;

public class FavouritesFragment extends BaseListFragment {

    public View emptyView;

    @Override
    public void observeViewModels() {
        super.observeViewModels();
        ((FavouritesViewModel) viewModel).errorLiveData
            .observe(getViewLifecycleOwner(), new RingtoneObserver(this, 1));
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public BaseListViewModel createViewModel() {
        return new ViewModelProvider(this).
            get(FavouritesViewModel.class);
    }

    @Override
    public void onTitleChanged() {
        refreshTitle();

        if (adapter != null) {
            if (viewModel != null) {
                // Removes whatever recording the view model currently marks as selected, at the
                // position the adapter's own lookup finds for that object.
                int position = adapter.indexOf((Recording) viewModel.selectedRecording.getValue());
                adapter.removeItem(position);
            }

            // Once the last item is gone, the empty view replaces the list, provided the fragment
            // still has a view and a RecyclerView.
            if (adapter.getItemCount() <= 0) {
                if (getView() != null && recyclerView != null) {
                    showEmptyView(getView(), recyclerView, false);
                }
            }
        }
    }

    @Override
    public void onSelectionCleared() {
        if (getActivity() == null || getActivity().getApplication() == null) {
            return;
        }
        // Runs only with two or more items. The task receives a fresh MutableLiveData wrapping the
        // adapter's current item list, plus the view model's errorLiveData for reporting failures.
        if (adapter != null && adapter.getItemCount() > 1) {
            FavouritesViewModel viewModel = (FavouritesViewModel) this.viewModel;
            List items = this.adapter.items;
            RecordViewModel repository = viewModel.getRepository();
            MutableLiveData liveItems = new MutableLiveData<>(items);
            MutableLiveData<Exception> errors = viewModel.errorLiveData;
            repository.execute(new ExecuteWithStatusTask(repository, liveItems, errors));
        }
    }

    @Override
    public void highlightItem(long recordId) {
        if (adapter != null && viewModel != null) {
            int position = adapter.findPositionById(recordId);
            // A negative position means the record is not in the adapter, so initialize() fetches
            // the list again instead of editing it.
            if (position >= 0) {
                adapter.removeItem(position);
            } else {
                ((FavouritesViewModel) viewModel)
                    .initialize();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached view lets getEmptyView look it up again in the next view hierarchy,
        // rather than returning one from the destroyed view.
        emptyView = null;
    }

    @Override
    public NavigationStore.ListItem provide() {
        return new NavigationStore.ListItem(320, null);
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
        emptyViewMessageHeader.setText(getResources().getText(R.string.empty_view_record_favourite_header));
        emptyViewMessage.setText(getResources().getText(R.string.empty_view_record_favourite_message));

        return emptyView;
    }
}
