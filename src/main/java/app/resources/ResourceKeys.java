package app.resources;

import idu.com.radio.radyoturk.R;

/**
 * Titles of the rating reminder's intervals in days: 0 never, 1 daily, 7 weekly.
 */
public final class ResourceKeys {

    public static int ratingIntervalLabel(int days) {
        if (days == 1) {
            return R.string.preferences_rating_interval_daily;
        } else if (days == 7) {
            return R.string.preferences_rating_interval_weekly;
        }
        return R.string.preferences_rating_interval_never;
    }
}
