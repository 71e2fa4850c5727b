/*
 * Observer that moves the position bar and the elapsed-time label to a position given in
 * milliseconds. A null position counts as 0, and the bar gets whole seconds, so 61999 ms shows as
 * 61.
 */
package app.player;

import androidx.lifecycle.Observer;

import app.util.CalendarTimeUtil;

/**
 * The playing recording's position on the big player's position bar, in seconds.
 */
public final class PositionObserver implements Observer<Long> {

    public final MainActivityBase activity;

    public PositionObserver(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Long position) {
        long value = position != null ? position : 0L;
        activity.durationControl.setProgress((int) (value / 1000L));
        activity.durationMinText.setText(CalendarTimeUtil.formatDuration(value, false));
    }
}
