/*
 * Sleep-timer callback that wraps the chosen Calendar in a DispatchTask together with the
 * activity's view model and posts it to HandlerDispatcher's background handler. When the activity
 * has no view model, the choice is dropped.
 */
package app.player;

import java.util.Calendar;

import app.common.HandlerDispatcher;
import app.navigation.DispatchTask;

import sleeptimer.SleepTimerPresenter;

/**
 * The sleep-timer dialog's choice: schedules the shutdown at the chosen time off the main thread.
 */
public final class ShutdownTimeCallback implements SleepTimerPresenter.TimeCallback {

    public final MainActivityBase activity;

    public ShutdownTimeCallback(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(Calendar calendar) {
        if (activity.mainViewModel != null) {
            HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
            dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), new DispatchTask(activity.mainViewModel, calendar, 1), null);
        }
    }
}
