/*
 * Handles LiveData results for three owners selected by the constructor id. Id 0 offers a
 * synchronization retry dialog on the splash screen and finishes the activity if that throws. Id 1
 * reports load errors in a list fragment, then refreshes the selected recording's row or
 * initializes the view model when nothing is selected. Any other id reacts to a sleep timer
 * result. On success it reads the timer calendar and builds a confirmation, either as an exact
 * clock time or as one of the preset durations, then shows it as a snackbar; other custom
 * exceptions show their display message.
 */
package app.handlers;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import app.common.OneTimeEvent;
import app.common.SnackbarHelper;
import app.db.Recording;
import app.player.MainActivityBase;
import app.player.PlayerViewModel;
import app.recordlist.BaseListFragment;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.SplashActivity;
import idu.com.radio.radyoturk.exception.BaseCustomException;
import idu.com.radio.radyoturk.exception.SuccessException;
import sleeptimer.SleepTimerPresenter;


import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class TimerObserver implements Observer {

    public final int id;
    public final Object object;

    public TimerObserver(Object object, int id){
        this.object = object;
        this.id = id;
    }

    @Override
    public void onChanged(Object value) {

        switch (this.id){
            case 0:

                SplashActivity cycleActivity = (SplashActivity) object;

                OneTimeEvent<Object> stateEvent = (OneTimeEvent<Object>) value;

                if (stateEvent != null) {

                    try {

                        // Any non-null content opens the dialog, whatever its value.
                        if(stateEvent.getContent() != null){

                            // A finishing activity gets no dialog, since showing one on a window
                            // being torn down can fail.
                            if (!cycleActivity.isFinishing()) {

                                final DialogInterface.OnClickListener
                                        RETRY_CLICK_LISTENER = new SplashRetryDialogListener(cycleActivity);

                                AlertDialog.Builder b = new AlertDialog.Builder(cycleActivity);
                                b.setTitle(cycleActivity.getText(R.string.synchronize_failed));
                                b.setMessage(cycleActivity.getText(R.string.synchronize_retry));
                                b.setPositiveButton(cycleActivity.getText(R.string.synchronize_retry_yes), RETRY_CLICK_LISTENER);
                                b.setNegativeButton(cycleActivity.getText(R.string.synchronize_retry_no), RETRY_CLICK_LISTENER);

                                AlertDialog dialog = b.create();

                                dialog.show();
                            }

                        }

                    } catch (Exception e) {
                        // Any exception while building or showing the dialog finishes the splash
                        // activity.
                        cycleActivity.finish();
                    }

                }

                break;

            case 1:

                BaseListFragment baseListFragment = (BaseListFragment) object;

                OneTimeEvent<Exception> loadState = (OneTimeEvent<Exception>) value;

                if (loadState != null) {
                    Exception exception = loadState.getContent();

                    if (exception != null) {

                        // SuccessException is excluded by name, so only other BaseCustomException
                        // types show a snackbar, and only while the fragment has an activity.
                        if (!(exception instanceof SuccessException) && exception instanceof BaseCustomException
                                && baseListFragment.getActivity() != null) {
                            BaseCustomException customException = (BaseCustomException) exception;
                            SnackbarHelper.showFragmentSnackbar(baseListFragment.getActivity(),
                                    customException.getDisplayMessage(baseListFragment.getActivity()));
                        }

                        if (baseListFragment.adapter != null) {
                            if (baseListFragment.viewModel != null) {

                                if (baseListFragment.viewModel.selectedRecording.getValue() != null) {

                                    // The row is located with indexOf on the selected value cast
                                    // to Recording, and notified without a payload, so the whole
                                    // row rebinds.
                                    baseListFragment.adapter.notifyItemChanged(
                                            baseListFragment.adapter.indexOf((Recording) baseListFragment.viewModel.selectedRecording.getValue()));

                                } else {
                                    // With no selected recording, the view model is re-initialized
                                    // instead.
                                    baseListFragment.viewModel.initialize();
                                }

                            }
                        }
                    }
                }

                break;

            default:

                MainActivityBase mainActivityBase = (MainActivityBase) object;

                OneTimeEvent<Exception> scheduledExceptions =  (OneTimeEvent<Exception>) value;

                // The event is read without a null check, so the LiveData for this id must not
                // post null.
                Exception e = scheduledExceptions.getContent();

                if(e != null){

                    if(e instanceof SuccessException){

                        PlayerViewModel playerViewModel = mainActivityBase.mainViewModel;

                        // Nothing is shown unless the view model exists and the timer LiveData
                        // holds a calendar.
                        if(playerViewModel != null && playerViewModel.getSleepTimerLiveData().getValue() != null){

                            String timeString = null;
                            int timePosition = 0;

                            SleepTimerPresenter sleepTimerPresenter = mainActivityBase.getSleepTimerPresenter();

                            Calendar calendar =
                                    (Calendar) mainActivityBase.mainViewModel.getSleepTimerLiveData().getValue();

                            // activityRef is a weak reference; if its activity is gone, no text is
                            // built and timeString is still null when handed to the snackbar
                            // helper.
                            Activity activity = sleepTimerPresenter.activityRef.get();
                            if (activity != null) {
                                // A seconds field of 0 marks a custom clock time; any other value
                                // marks a preset duration counted from now. For example, a timer
                                // at 22:30:00 is formatted as a clock time in the custom message.
                                int value2 = calendar.get(Calendar.SECOND);

                                if (value2 == 0) {
                                    String time =
                                            app.util.CalendarTimeUtil.formatTime(calendar);

                                    timeString =
                                            String.format(activity.getResources().getText(
                                                    R.string.shutdown_timer_activated_custom).toString(),
                                                    time);
                                } else {
                                    // The remaining time is truncated to whole minutes, and a time
                                    // already past counts as 0. Example: a 30-minute timer read 20
                                    // seconds after it was set has 29 min 40 s left, which
                                    // truncates to 29 and matches the 30-minute preset.
                                    long timeInMillis =
                                            calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();

                                    int valueInMinutes = (int) (timeInMillis > 0L ?
                                            TimeUnit.MILLISECONDS.toMinutes(timeInMillis) : 0L);

                                    // Each preset accepts its own minute count and one less,
                                    // absorbing the truncation above; any other remainder, such as
                                    // 25, leaves timePosition at 0.
                                    switch (valueInMinutes) {
                                        case 15:
                                        case 14:
                                            timePosition = R.string.shutdown_timer_15m;
                                            break;
                                        case 30:
                                        case 29:
                                            timePosition = R.string.shutdown_timer_30m;
                                            break;
                                        case 45:
                                        case 44:
                                            timePosition = R.string.shutdown_timer_45m;
                                            break;
                                        case 60:
                                        case 59:
                                            timePosition = R.string.shutdown_timer_1h;
                                            break;
                                        case 120:
                                        case 119:
                                            timePosition = R.string.shutdown_timer_2h;
                                            break;
                                        case 180:
                                        case 179:
                                            timePosition = R.string.shutdown_timer_3h;
                                            break;
                                        case 360:
                                        case 359:
                                            timePosition = R.string.shutdown_timer_6h;
                                            break;
                                        case 720:
                                        case 719:
                                            timePosition = R.string.shutdown_timer_12h;
                                            break;
                                    }

                                    // A resource id of 0 is never valid, so it marks no match, and
                                    // the preset message is then formatted with an empty duration.
                                    if (timePosition != 0) {
                                        timeString = activity.getString(timePosition);
                                    } else {
                                        timeString = "";
                                    }

                                    timeString =
                                            String.format(activity.getResources().getText(
                                                    R.string.shutdown_timer_activated_predefined_value).toString(),
                                                    timeString);
                                }
                            }

                            // One snackbar is shown for either the custom or the preset text.
                            SnackbarHelper.showFragmentSnackbar(mainActivityBase, timeString);

                        }

                    }else if(e instanceof BaseCustomException){
                        // Non-success custom exceptions show their localized display message;
                        // other exception types are ignored.
                        BaseCustomException customException = (BaseCustomException) e;
                        SnackbarHelper.showFragmentSnackbar(mainActivityBase,
                                customException.getDisplayMessage(mainActivityBase));
                    }

                }

                break;
        }
    }
}
