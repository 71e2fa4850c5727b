/*
 * Shows recently played stations with its own empty state, and moves a played station to the top
 * of the list. Items come from CountryListViewModel. moveToTop reorders the adapter and passes the
 * id and a NextTrackTask to a ScrollRunnable that runs with the move.
 */
package app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment2.BaseListFragment;
import app.fragment2.BaseListViewModel;
import app.fragment2.RadioListAdapter;
import app.fragment2.ScrollRunnable;
import app.genre.NextTrackTask;
import app.navigation.NavigationStore;

import androidx.core.content.res.ResourcesCompat;

import idu.com.radio.radyoturk.R;

public class LastPlayedFragment extends BaseListFragment {

    public View emptyView;

    public static final int DEFAULT_ID = 0;


    @Override
    public View findEmptyView(View view) {
        // Built once and reset in clear, so each new view hierarchy gets its own empty view with
        // this icon and these texts.
        if (emptyView == null) {
            emptyView = view.findViewById(R.id.empty_view);
            ImageView icon = (ImageView) view.findViewById(R.id.empty_view_icon);
            TextView header = (TextView) view.findViewById(R.id.empty_view_message_header);
            TextView message = (TextView) view.findViewById(R.id.empty_view_message);
            icon.setImageDrawable(ResourcesCompat.getDrawable(
                    getResources(), R.drawable.ic_round_playlist_play_24px, null
            ));
            header.setText(getResources().getText(R.string.activity_main_lastplayedemptymessageheader));
            message.setText(getResources().getText(R.string.activity_main_lastplayedemptymessage));
        }
        return emptyView;
    }

    @Override
    public void scrollToTopIfNeeded() {
        super.scrollToTopIfNeeded();
        // After the base handling, a scroll position of 0 also scrolls the recycler view to its
        // first row explicitly.
        if (getScrollPosition() == 0) {
            RecyclerView rv = recyclerView;
            if (rv != null) {
                rv.scrollToPosition(0);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        emptyView = null;
    }

    @Override
    public BaseListViewModel createViewModel() {
        return new ViewModelProvider(this).get(CountryListViewModel.class);
    }

    @Override
    public void moveToTop(long id) {
        final RadioListAdapter a = adapter;
        if (a != null) {
            final NextTrackTask nextTrack = new NextTrackTask(this, 2);
            // An id of 0 or below, or one not in the adapter, leaves the list unchanged. For
            // example, an id found at position 4 has its row moved from 4 to 0.
            if (id > 0L) {
                final int position = a.findPositionById(id);
                if (position >= 0) {
                    a.moveItem(position, 0, new ScrollRunnable(a, id, nextTrack));
                }
            }
        }
    }

    @Override
    public NavigationStore.ListItem provide() {
        return new NavigationStore.ListItem(130, null);
    }

}
