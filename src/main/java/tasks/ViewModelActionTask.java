/*
 * Failures go through the same event as success, so its observer must tell the outcomes apart by
 * the exception type: SuccessException when all four steps passed, or the caught exception
 * otherwise.
 */
package tasks;

import app.common.OneTimeEvent;
import app.player.PlayerViewModel;

import idu.com.radio.radyoturk.exception.SuccessException;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import sleeptimer.SleepTimerViewModel;

/**
 * Cancels the running sleep timer: the scheduled shutdown, the stored time and the shown time.
 */
public final class ViewModelActionTask implements Runnable {

    public final PlayerViewModel viewModel;
    public final int kind;

    public ViewModelActionTask(PlayerViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void run() {
        SleepTimerViewModel timer = viewModel.sleepTimer;
        try {
            // AlarmManager.cancel removes alarms whose intent matches the one given, so the
            // shutdown intent is rebuilt here rather than kept from when it was scheduled.
            timer.alarmManager.cancel(timer.createShutdownIntent(true));
            PreferencesManager.getInstance(viewModel.getApplication()).setShutdownAlarmTime(null);
            // postValue works from any thread, so this task need not run on the main thread.
            timer.selectedTime.postValue(null);
            viewModel.networkErrorEvent.postValue(new OneTimeEvent<>(new SuccessException()));
        } catch (Exception e) {
            // A throw at any step skips the later ones; if cancel fails, the stored time and the
            // shown time are left as they were.
            viewModel.networkErrorEvent.postValue(new OneTimeEvent<>(e));
        }
    }
}
