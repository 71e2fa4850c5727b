/*
 * Observer that turns a duration in milliseconds into the position bar's maximum, in whole
 * seconds, and into the end label's text. A null or non-positive duration hides the bar and both
 * labels.
 */
package app.player;

import android.view.View;

import androidx.lifecycle.Observer;

import app.util.CalendarTimeUtil;

/**
 * The playing recording's length: the position bar's end; a live stream (no length) hides the bar.
 */
public final class DurationObserver implements Observer<Long> {

    public final MainActivityBase activity;

    public DurationObserver(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Long duration) {
        long value = duration != null ? duration : 0L;
        int visibility = value > 0 ? View.VISIBLE : View.GONE;
        // Milliseconds are cut to whole seconds to match the progress set by PositionObserver:
        // 185500 ms gives a maximum of 185.
        activity.durationControl.setMax((int) (value / 1000L));
        activity.durationMaxText.setText(CalendarTimeUtil.formatDuration(value, false));
        activity.durationControl.setVisibility(visibility);
        activity.durationMinText.setVisibility(visibility);
        activity.durationMaxText.setVisibility(visibility);
    }
}
