package app.db;

import idu.com.radio.radyoturk.model.AlarmDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.greendao.DaoException;

import app.util.CalendarTimeUtil;

/**
 * Alarm row. Weekday flags mark a repeating alarm; with none set, startDate plus startTime give a
 * one-time alarm.
 */
public class AlarmEntity {

    public Long entityId;
    public String label;
    /** Start time as "HH:mm:ss" format (e.g. "08:30:00") */
    public String startTime;
    /** Start date as "yyyy-MM-dd" format (for one-time alarms) */
    public String startDate;
    /** Repeat days */
    public boolean monday;
    public boolean tuesday;
    public boolean wednesday;
    public boolean thursday;
    public boolean friday;
    public boolean saturday;
    public boolean sunday;
    public int volumeLevel;
    public Integer snoozeInterval;
    public int repeatMode;
    public Integer snoozeCount;
    public Integer soundProfile;
    public String ringtoneUri;
    public String ringtoneName;
    public boolean enabled;
    public long createdAt;
    public long radioId;
    public Long recordId;
    /** Epoch millis – snooze alarm trigger time */
    public Long snoozeUntil;

    public transient AppDaoSession daoSession;
    /** Set while the entity is attached to a DAO. */
    public transient AlarmDao myDao;
    public transient Long radioResolvedKey;
    public Radio radio;
    public transient Long recordResolvedKey;
    public Recording record;

    public AlarmEntity() {
    }

    public AlarmEntity(Long entityId, String label, String startTime, String startDate,
                     boolean monday, boolean tuesday, boolean wednesday, boolean thursday,
                     boolean friday, boolean saturday, boolean sunday,
                     int volumeLevel, Integer snoozeInterval, int repeatMode, Integer snoozeCount,
                     Integer soundProfile, String ringtoneUri, String ringtoneName, boolean enabled,
                     long createdAt, long radioId, Long recordId, Long snoozeUntil) {
        this.entityId = entityId;
        this.label = label;
        this.startTime = startTime;
        this.startDate = startDate;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
        this.volumeLevel = volumeLevel;
        this.snoozeInterval = snoozeInterval;
        this.repeatMode = repeatMode;
        this.snoozeCount = snoozeCount;
        this.soundProfile = soundProfile;
        this.ringtoneUri = ringtoneUri;
        this.ringtoneName = ringtoneName;
        this.enabled = enabled;
        this.createdAt = createdAt;
        this.radioId = radioId;
        this.recordId = recordId;
        this.snoozeUntil = snoozeUntil;
    }

    /**
     * Returns true if the alarm repeats on at least one day of the week.
     */
    public boolean isRepeating() {
        return monday || tuesday || wednesday || thursday || friday || saturday || sunday;
    }

    /**
     * Returns the start date as a Calendar, parsed from the "yyyy-MM-dd" string.
     * Returns null if startDate is not set.
     */
    public Calendar getStartDate() {
        // Blank or whitespace-only dates count as unset.
        if (startDate == null || startDate.trim().length() <= 0) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        // A new formatter on each call, because SimpleDateFormat is not thread-safe.
        // Locale.ENGLISH keeps parsing independent of the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            Date d = sdf.parse(startDate);
            if (d != null) {
                cal.setTime(d);
            }
        } catch (ParseException e) {
            // Invalid date format, keep the current date
        }
        return cal;
    }

    /**
     * Returns the start time as a Calendar with time set, parsed from the "HH:mm:ss" string.
     * Returns null if startTime is not set.
     */
    public Calendar getStartTime() {
        if (startTime == null || startTime.trim().isEmpty()) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        // Parsing only a time yields a Date on the epoch day. Callers take just the time of day
        // from it.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        try {
            Date d = sdf.parse(startTime);
            if (d != null) {
                cal.setTime(d);
            }
        } catch (ParseException e) {
            // Invalid time format, keep the current time
        }
        return cal;
    }

    /**
     * Returns the next time the alarm fires, or null if there is none.
     */
    public Calendar getNextTriggerTime(boolean respectSnooze) {
        Calendar nextTime = null;

        // Priority 1: Snooze (if set and future)
        if (respectSnooze && snoozeUntil != null && snoozeUntil > 0) {
            // The snooze is ignored once it is in the past, and the weekly or one-time rule
            // applies instead.
            Calendar snoozeTime = Calendar.getInstance();
            snoozeTime.setTimeInMillis(snoozeUntil);
            if (snoozeTime != null && snoozeTime.after(Calendar.getInstance())) {
                return snoozeTime;
            }
        }

        // Priority 2: Next time (for repeating) or start date (for one-time)
        if (isRepeating()) {
            // Repeating alarm: find next matching day + time
            boolean[] days = new boolean[]{monday, tuesday, wednesday, thursday, friday, saturday, sunday};

            // Offsets 0 to 8 cover today again next week, for when today's time has already
            // passed. For example, a Monday-only alarm checked Monday after its time matches at
            // offset 7.
            for (int i = 0; i <= 8; i++) { // Look up to 8 days ahead
                Calendar cal = Calendar.getInstance();
                // Map day of week (Calendar.SUNDAY=1..Calendar.SATURDAY=7) to array index
                // Calendar.MONDAY=2, days[0]=Monday
                cal.add(Calendar.DAY_OF_MONTH, i);
                int calDay = cal.get(Calendar.DAY_OF_WEEK);
                int index = -1;
                switch (calDay) {
                    case Calendar.MONDAY:    index = 0; break;
                    case Calendar.TUESDAY:   index = 1; break;
                    case Calendar.WEDNESDAY: index = 2; break;
                    case Calendar.THURSDAY:  index = 3; break;
                    case Calendar.FRIDAY:    index = 4; break;
                    case Calendar.SATURDAY:  index = 5; break;
                    case Calendar.SUNDAY:    index = 6; break;
                }
                if (index >= 0 && days[index]) {
                    // This day is active, set the time
                    Calendar triggerTime = Calendar.getInstance();
                    triggerTime.setTimeInMillis(cal.getTimeInMillis());
                    Calendar startTimeCal = getStartTime();
                    if (startTimeCal != null) {
                        CalendarTimeUtil.setTimeOfDay(triggerTime, startTimeCal);
                    }
                    // A match at exactly the current instant still counts. Returns null when no
                    // active day in range is in the future.
                    if (!triggerTime.before(Calendar.getInstance())) {
                        nextTime = triggerTime;
                        break;
                    }
                }
            }
        } else {
            // One-time alarm: use start date + start time
            Calendar startCal = getStartDate();
            // Without a startDate a one-time alarm never fires, even if startTime is set.
            if (startCal != null) {
                Calendar startTimeCal = getStartTime();
                if (startTimeCal != null) {
                    CalendarTimeUtil.setTimeOfDay(startCal, startTimeCal);
                }
            }
            // A one-time alarm in the past gives null.
            if (startCal != null && !startCal.before(Calendar.getInstance())) {
                nextTime = startCal;
            }
        }

        return nextTime;
    }

    /** Resolves the radio of this alarm, loading it when the key changed. */
    public Radio getRadio() {
        long key = radioId;
        Long resolvedKey = radioResolvedKey;
        // Reloads only when radioId differs from the key last loaded.
        if (resolvedKey == null || !resolvedKey.equals(key)) {
            if (myDao == null) {
                // Detached entities cannot resolve relations.
                throw new DaoException("Entity is detached from DAO context");
            }
            Radio radioNew = (Radio) daoSession.radioDao.load(key);
            // Entity and key are set together so other threads never see one without the other.
            synchronized (this) {
                radio = radioNew;
                radioResolvedKey = key;
            }
        }
        return radio;
    }

    /** Resolves the record of this alarm, loading it when the key changed. */
    public Recording getRecord() {
        Long key = recordId;
        Long resolvedKey = recordResolvedKey;
        // A null recordId leaves recordResolvedKey null, so every call goes back to the DAO.
        if (resolvedKey == null || !resolvedKey.equals(key)) {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Recording recordNew = (Recording) daoSession.recordDao.load(key);
            synchronized (this) {
                // Entity and key are set together so other threads never see one without the
                // other.
                record = recordNew;
                recordResolvedKey = key;
            }
        }
        return record;
    }

}
