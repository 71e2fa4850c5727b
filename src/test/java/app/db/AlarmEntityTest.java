package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/**
 * The next time an alarm rings: a one-off alarm on its date or never once past, a repeating one
 * on its next weekday (a week on when today's time is past), and a running snooze before both.
 */
public class AlarmEntityTest {

    private static Calendar day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static AlarmEntity oneOff(int dayOffset) {
        AlarmEntity alarm = new AlarmEntity();
        alarm.startTime = "00:00:00";
        alarm.startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day(dayOffset).getTime());
        return alarm;
    }

    @Test
    public void oneOffRingsOnItsDateAndNeverOncePast() {
        assertEquals(day(1).getTimeInMillis(), oneOff(1).getNextTriggerTime(true).getTimeInMillis());
        assertNull(oneOff(-1).getNextTriggerTime(true));
    }

    /** An alarm that repeats on the weekday of the given day, at midnight. */
    private static AlarmEntity weekly(Calendar on) {
        int weekday = on.get(Calendar.DAY_OF_WEEK);
        AlarmEntity alarm = new AlarmEntity();
        alarm.startTime = "00:00:00";
        alarm.monday = weekday == Calendar.MONDAY;
        alarm.tuesday = weekday == Calendar.TUESDAY;
        alarm.wednesday = weekday == Calendar.WEDNESDAY;
        alarm.thursday = weekday == Calendar.THURSDAY;
        alarm.friday = weekday == Calendar.FRIDAY;
        alarm.saturday = weekday == Calendar.SATURDAY;
        alarm.sunday = weekday == Calendar.SUNDAY;
        return alarm;
    }

    @Test
    public void repeatingRingsOnItsNextWeekday() {
        // Today's midnight is past, so today's weekday rings a week on; tomorrow's rings tomorrow.
        assertEquals(day(7).getTimeInMillis(), weekly(day(0)).getNextTriggerTime(true).getTimeInMillis());
        assertEquals(day(1).getTimeInMillis(), weekly(day(1)).getNextTriggerTime(true).getTimeInMillis());
    }

    @Test
    public void aRunningSnoozeComesFirst() {
        AlarmEntity alarm = oneOff(1);
        alarm.snoozeUntil = System.currentTimeMillis() + 300000;
        assertEquals((long) alarm.snoozeUntil, alarm.getNextTriggerTime(true).getTimeInMillis());
        assertEquals(day(1).getTimeInMillis(), alarm.getNextTriggerTime(false).getTimeInMillis());
        alarm.snoozeUntil = System.currentTimeMillis() - 300000;
        assertEquals(day(1).getTimeInMillis(), alarm.getNextTriggerTime(true).getTimeInMillis());
    }
}
