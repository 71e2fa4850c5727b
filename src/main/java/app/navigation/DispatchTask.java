/*
 * Performs one of two jobs, chosen by kind. Kind 0 posts a RecordViewModel's recently played
 * recordings to a live data. Any other kind schedules the PlayerViewModel's sleep timer for the
 * given Calendar, stores that time in preferences and posts it as the selected time. The outcome
 * is then reported as a OneTimeEvent on the player's seekErrorEvent.
 */
package app.navigation;

import android.app.PendingIntent;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import app.common.OneTimeEvent;
import app.player.PlayerViewModel;
import idu.com.radio.radyoturk.exception.SuccessException;
import idu.com.radio.radyoturk.preferences.PreferencesManager;
import sleeptimer.SleepTimerViewModel;

import java.util.Calendar;

public final class DispatchTask implements Runnable {

    public final int kind;
    /**
     * target and argument must match kind, otherwise the casts in run throw ClassCastException.
     */
    public final Object target;
    public final Object argument;

    public DispatchTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // posts the recently played recordings
                RecordViewModel self = (RecordViewModel) this.target;
                MutableLiveData liveData = (MutableLiveData) this.argument;
                liveData.postValue(self.getRecentlyPlayed());
                return;
            }
            default: {
                // starts the sleep timer and reports the outcome
                PlayerViewModel self = (PlayerViewModel) this.target;
                Calendar finishTime = (Calendar) this.argument;
                SleepTimerViewModel timer = self.sleepTimer;
                MutableLiveData result = self.seekErrorEvent;
                try {
                    PendingIntent intent = timer.createShutdownIntent(true);
                    timer.scheduleAlarm(finishTime, intent);
                    // If this yields null, the NullPointerException on the next line is caught
                    // below and reported as an error event.
                    Context ctx = timer.contextRef.get();
                    PreferencesManager prefs = PreferencesManager.getInstance(ctx.getApplicationContext());
                    prefs.setShutdownAlarmTime(finishTime);
                    // The selected time is posted only after scheduling and saving both succeeded.
                    timer.selectedTime.postValue(finishTime);
                }
                catch (Exception ex) {
                    if (result != null) {
                        OneTimeEvent obj = new OneTimeEvent(ex);
                        result.postValue(obj);
                    }
                    return;
                }
                catch (Throwable t) {
                    if (result != null) {
                        OneTimeEvent obj = new OneTimeEvent(new Exception(t));
                        result.postValue(obj);
                    }
                    throw t;
                }
                // Success travels on the same channel as errors, as a SuccessException marker, so
                // observers tell the two apart by type.
                if (result != null) {
                    OneTimeEvent obj = new OneTimeEvent(new SuccessException());
                    result.postValue(obj);
                }
                return;
            }
        }
    }
}
