package alarm.support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.Calendar;

/**
 * Utility class for scheduling alarms with the Android AlarmManager.
 * Handles API-specific alarm scheduling methods for different Android versions.
 */
public class AlarmScheduler {
    public final AlarmManager alarmManager;

    public AlarmScheduler(Context context) {
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Schedules a one-shot RTC_WAKEUP alarm; the method used depends on the platform level.
     */
    public void scheduleAlarm(Calendar calendar, PendingIntent pendingIntent) {
        // Epoch milliseconds are independent of the calendar's time zone, so only the instant
        // matters.
        Long triggerTime = calendar.getTimeInMillis();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Use allowWhileIdle for Doze mode on Android 6.0+
            this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Use setExact for better precision on older versions
            this.alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            // Fallback to regular set for very old devices
            this.alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }
}
