package app.navigation;

import android.app.Application;
import android.app.PendingIntent;

import alarm.support.AlarmScheduler;
import app.common.BaseRepository;
import app.db.AlarmEntity;
import idu.com.radio.radyoturk.exception.AlarmExceptions;
import idu.com.radio.radyoturk.exception.BaseCustomException;
import idu.com.radio.radyoturk.model.AlarmQueries;
import idu.com.radio.radyoturk.receiver.AlarmReceiver;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Reads, saves and schedules alarms. The scheduler is created only when first needed, from the
 * application's base context.
 */
public class AlarmViewModel extends BaseRepository {

    public final Application application;

    public AlarmScheduler alarmScheduler;

    public AlarmViewModel(Application app) {
        this.application = app;
    }

    public AlarmEntity getAlarm(Long alarmId) {
        return (AlarmEntity) AlarmQueries.getAlarmDao(application).load(alarmId);
    }

    /**
     * Schedules the given alarm if it is enabled.
     * If the there is no future date on which the alarm can be triggered,
     * it is disabled and saved to DB again.
     * A disabled alarm is removed from the alarm scheduler.
     * @param alarm the alarm to be scheduled
     */
    public final void scheduleAlarm(AlarmEntity alarm) {
        // Enabled alarms are put on the scheduler. For disabled ones, any pending intent found is
        // cancelled.
        if (alarm.enabled) {

            Calendar date;
            date = alarm.getNextTriggerTime(true);
            if (date != null) {
                //add to the alarm scheduler
                final PendingIntent pi = AlarmReceiver.createPendingIntent(application.getBaseContext(), alarm.entityId, false);
                if (alarmScheduler == null)
                    alarmScheduler = new AlarmScheduler(application.getBaseContext());
                alarmScheduler.scheduleAlarm(date, pi);
            } else {
                // There's no time to trigger. Disable the alarm.
                alarm.enabled = false;
                try {
                    // With enabled now false, saveAlarm skips validation and calls scheduleAlarm
                    // again, which takes the disabled branch and cancels. That recursion therefore
                    // ends after one level.
                    saveAlarm(alarm, false);
                }
                catch (BaseCustomException e) {
                    // should never occur because enabled is set to false
                }
            }
        } else {
            // Make sure the alarm is not in the AlarmScheduler
            final PendingIntent pi = AlarmReceiver.createPendingIntent(application.getBaseContext(), alarm.entityId, true);
            // A null pending intent is left alone, and the scheduler is not created for it.
            if (pi != null) {
                if (alarmScheduler == null)
                    alarmScheduler = new AlarmScheduler(application.getBaseContext());
                alarmScheduler.alarmManager.cancel(pi);
            }
        }
    }

    /**
     * Schedules all enabled alarms. Disabled alarms are unscheduled for safety.
     */
    public void rescheduleAll() {
        // Visits every stored alarm. An enabled alarm with no future trigger time is disabled and
        // saved again along the way.
        List<AlarmEntity> list = AlarmQueries.getAlarmDao(application).loadAll();
        for (AlarmEntity alarm : list)
            scheduleAlarm(alarm);
    }

    /**
     * The order is: adjust fields, validate, stamp, store, schedule. Only enabled alarms are
     * validated. A disabled alarm is always stored and then unscheduled.
     */
    public final void saveAlarm(AlarmEntity alarm, boolean initializeSnoozing) throws BaseCustomException {

        /*
         * Check alarm for consistency.
         */
        if (alarm.isRepeating())
            alarm.startDate = "";       // no start date for repeating alarms

        if (!initializeSnoozing) {
            // reset the snoozing if initializeSnoozing flag is not set
            alarm.snoozeUntil = null;
        }

        BaseCustomException exception = null;
        if (alarm.enabled) {
            // A radioId of zero or below counts as no radio set.
            if (alarm.radioId <= 0)
                exception = new AlarmExceptions.RadioNotSetException();
            else if (alarm.getNextTriggerTime(initializeSnoozing) == null)
                exception = new AlarmExceptions.DateTimeInPastException();
        }
        // On failure nothing is stored or scheduled. The alarm passed in has still had startDate
        // and snoozeUntil changed.
        if (exception != null)
            throw exception;

        // createdAt is overwritten on every save, not only the first.
        alarm.createdAt = System.currentTimeMillis();

        /*
         * Update the alarm on DB
         */
        org.greenrobot.greendao.AbstractDao dao = AlarmQueries.getAlarmDao(application);
        // With no DAO, the alarm is not stored but is still scheduled below.
        if (dao != null) {
            List list = Arrays.asList(alarm);
            dao.insertOrReplaceInTx(list);
        }

        /*
         * Schedule the alarm
         */
        scheduleAlarm(alarm);
    }
}
