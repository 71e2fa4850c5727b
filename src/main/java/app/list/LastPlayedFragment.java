/*
 * Shows recently played recordings with its own empty view. Selecting a record that is already in
 * the list moves it to position 0 through the adapter, and moveItem also receives an
 * UpdateRunnable that carries a RecordingStartTask. Restoring state keeps the list at the top when
 * it was already there.
 */
package app.list;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import app.navigation.NavigationStore;
import app.recordlist.BaseListFragment;
import app.recordlist.BaseListViewModel;
import app.recordlist.RecordListAdapter;
import app.recordlist.UpdateRunnable;

import idu.com.radio.radyoturk.R;

import playback.RecordingStartTask;

public class LastPlayedFragment extends BaseListFragment {

    /**
     * Index that selectItem moves a selected record to, which is the top of the list.
     */
    public static final int initialPosition = 0;

    public View emptyView;

    @Override
    public BaseListViewModel createViewModel() {
        return new ViewModelProvider(this).
            get(LastPlayedViewModel.class);
    }

    @Override
    public void selectItem(long recordId) {

        RecordListAdapter adapter = this.adapter;
        if (adapter == null) {
            return;
        }

        final RecordingStartTask startTask =
            new RecordingStartTask(this, 1);

        // Ids of zero or below, and ids not present in the adapter, are ignored, so nothing moves.
        if (recordId > 0) {
            int oldPosition = adapter.findPositionById(recordId);
            if (oldPosition >= 0) {
                int newPosition = initialPosition;

                // For example, a record found at index 5 is moved to index 0, and moveItem also
                // receives this runnable for that record id.
                UpdateRunnable runnable =
                    new UpdateRunnable(adapter, recordId, startTask);

                adapter.moveItem(oldPosition, newPosition, runnable);
            }
        }
    }

    @Override
    public void restoreState() {
        super.restoreState();
        // If the base restore left the first visible item at 0, the list is scrolled to 0
        // explicitly so the top, where selectItem puts records, stays in view.
        if (getFirstVisibleItemPosition() == 0) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Forgets the cached empty view so the next view hierarchy gets its own lookup.
        emptyView = null;
    }

    @Override
    public NavigationStore.ListItem provide() {
        return new NavigationStore.ListItem(330, null);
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
            R.drawable.ic_round_playlist_play_24px, null);
        emptyViewIcon.setImageDrawable(drawable);
        emptyViewMessageHeader.setText(getResources().getText(R.string.empty_view_record_last_played_header));
        emptyViewMessage.setText(getResources().getText(R.string.empty_view_record_last_played_message));

        return emptyView;
    }
}
