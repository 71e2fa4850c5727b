package app.player;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Swiping the big player's logo pager to the previous or next logo skips to that station.
 */
public final class LogoPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final MainActivityBase activity;

    public LogoPageChangeCallback(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        PlayerViewModel viewModel = activity.mainViewModel;
        if (viewModel == null || viewModel.player == null || viewModel.player.mediaController == null) {
            return;
        }
        PlayerViewModel.TrackQueue queue = viewModel.queue.getValue();
        // The pager shows the previous logo (when there is one), the current one, then the next.
        int current = queue != null && queue.previous != null ? 1 : 0;
        if (queue == null || queue.current == null || position == current) {
            return;
        }
        if (position < current) {
            viewModel.player.mediaController.getTransportControls().skipToPrevious();
        } else {
            viewModel.player.mediaController.getTransportControls().skipToNext();
        }
    }
}
