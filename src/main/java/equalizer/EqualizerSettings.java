/*
 * Reads and writes the bass boost and loudness enhancer settings in the private
 * EQUALIZER_PREFERENCES shared preferences file, all through static methods. The enable setters
 * persist with apply and then post a change event on the default EventBus. The level getters clamp
 * stored values into 0..1000 for bass boost and 0..10000 for loudness.
 */
package equalizer;

import android.content.Context;
import android.content.SharedPreferences;

import settings.BaseSettings;

import org.greenrobot.eventbus.EventBus;



/**
 * Contains getters and setters for Equalizer settings
 */
public class EqualizerSettings extends BaseSettings {

    /**
     * Returns false when the key is missing, so both effects start off until a setter runs.
     */
    public static Boolean isBassBoostEnabled(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("EQUALIZER_PREFERENCES", Context.MODE_PRIVATE);
        return preferences.getBoolean("BASS_BOOST_ACTIVATED", false);
    }

    public static void setBassBoostEnabled(Context context, Boolean isEnabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences("EQUALIZER_PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.putBoolean("BASS_BOOST_ACTIVATED", isEnabled).apply();
        // Posted after apply. Because apply updates the in-memory preferences at once, a
        // subscriber calling isBassBoostEnabled sees the new value.
        EventBus.getDefault().post(new equalizer.EqualizerEvents.BassBoostChanged());
    }

    public static Integer getBassBoostLevel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("EQUALIZER_PREFERENCES", Context.MODE_PRIVATE);
        // A missing key gives 0. The clamp also brings back into range any value written without
        // clamping, e.g. a stored 1500 reads as 1000.
        return EqualizerSettings.clampBassBoost(prefs.getInt("BASS_BOOST_LEVEL", 0));
    }

    public static Boolean isLoudnessEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("EQUALIZER_PREFERENCES", Context.MODE_PRIVATE);
        return prefs.getBoolean("LOUDNESS_ENHANCER_ACTIVATED", false);
    }

    public static void setLoudnessEnabled(Context context, Boolean isEnabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences("EQUALIZER_PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.putBoolean("LOUDNESS_ENHANCER_ACTIVATED", isEnabled).apply();
        EventBus.getDefault().post(new equalizer.EqualizerEvents.LoudnessChanged());
    }

    public static Integer getLoudnessLevel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("EQUALIZER_PREFERENCES", Context.MODE_PRIVATE);
        return EqualizerSettings.clampLoudness(prefs.getInt("LOUDNESS_ENHANCER_LEVEL", 0));
    }

    /**
     * This bound and the loudness one below are used by the clamps and as the seek bar maximums in
     * the preferences fragment.
     */
    public static Integer getMaxBassBoostLevel() {
        return 1000;
    }

    public static Integer getMaxLoudnessLevel() {
        return 10000;
    }

    /**
     * strength is unboxed for the comparisons, so a null argument throws NullPointerException.
     * Example: -5 gives 0, 1200 gives 1000, 300 stays 300.
     */
    public static Integer clampBassBoost(Integer strength) {
        Integer result = strength;
        if (strength < 0) {
            result = 0;
        } else if (strength > getMaxBassBoostLevel()) {
            result = getMaxBassBoostLevel();
        }
        return result;
    }

    /**
     * Same rule with bound 10000: -1 gives 0, 12000 gives 10000.
     */
    public static Integer clampLoudness(Integer level) {
        Integer result = level;
        if (level < 0) {
            result = 0;
        } else if (level > getMaxLoudnessLevel()) {
            result = getMaxLoudnessLevel();
        }
        return result;
    }
}
