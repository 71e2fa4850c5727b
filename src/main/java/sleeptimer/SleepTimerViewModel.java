/*
 * Tracks the scheduled shutdown time for the sleep timer as LiveData. On construction it registers
 * on the default EventBus and, if a shutdown broadcast PendingIntent already exists, restores the
 * stored alarm time. A StopPlayerEvent later resets the time to null. createShutdownIntent both
 * probes for and builds that broadcast, matched by request code 1 and the ShutdownReceiver intent.
 * clear() unregisters from the bus and nulls contextRef and selectedTime, so nothing here is
 * usable afterwards.
 */
package sleeptimer;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import alarm.support.AlarmScheduler;

import base.Clearable;

import idu.com.radio.radyoturk.preferences.PreferencesManager;
import idu.com.radio.radyoturk.receiver.ShutdownReceiver;
import idu.com.radio.radyoturk.service.RadioPlayerService;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SleepTimerViewModel extends AlarmScheduler implements Clearable {


    public WeakReference<Context> contextRef;

    /**
     * Null means no shutdown is scheduled; values arrive through postValue.
     */
    public MutableLiveData<Calendar> selectedTime = new MutableLiveData<>(null);

    public SleepTimerViewModel(Application application) {
        super(application);
        contextRef = new WeakReference<>(application);
        EventBus.getDefault().register(this);
        // An existing broadcast means a shutdown is already scheduled
        if (this.createShutdownIntent(false) != null) {
            selectedTime.postValue(PreferencesManager.getInstance(application.getApplicationContext()).getShutdownAlarmTime());
        }
    }

    @Override
    public void clear() {
        EventBus.getDefault().unregister(this);
        if (contextRef != null)
            contextRef.clear();
        contextRef = null;
        selectedTime = null;
    }

    /**
     * With create false, FLAG_NO_CREATE makes this return null when no matching broadcast exists,
     * so it serves as a check. With true it returns the existing one, updated, or a new one. It
     * needs contextRef, so it fails after clear().
     */
    public final PendingIntent createShutdownIntent(boolean create) {
        return PendingIntent.getBroadcast(
                contextRef.get(),
                1,
                new Intent(contextRef.get(), ShutdownReceiver.class),
                create ?
                        PendingIntent.FLAG_UPDATE_CURRENT :
                        PendingIntent.FLAG_NO_CREATE
        );
    }


    /**
     * Runs on a background thread, hence postValue rather than setValue.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onStopPlayerEvent(RadioPlayerService.StopPlayerEvent stopPlayerEvent) {
        selectedTime.postValue(null);
    }

}
