package app.util;

import java.util.Calendar;

/**
 * Calendar helpers for alarm and timer times.
 */
public final class CalendarTimeUtil {

    /**
     * Moves target to the hour and minute of time, on target's own day, at second zero.
     */
    public static void setTimeOfDay(Calendar target, Calendar time) {
        target.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        target.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MILLISECOND, 0);
    }
}
