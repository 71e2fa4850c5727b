package alarm.support;

import android.media.Ringtone;

/**
 * Ringtone item model for the ringtone selection list.
 * Contains the Ringtone object and its URI string.
 */
public class RingtoneItem {
    public Ringtone ringtone;
    /**
     * Holds the ringtone URI string, not a display title.
     */
    public String title;
}
