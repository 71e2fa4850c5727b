package app.resources;

import idu.com.radio.radyoturk.R;

/**
 * Titles of the app themes: 0 the app's own, 10 dark, 20 light.
 */
public final class MotionLayoutStyleables {

    public static int themeModeLabel(int mode) {
        if (mode == 10) {
            return R.string.preferences_theme_dark;
        } else if (mode == 20) {
            return R.string.preferences_theme_light;
        }
        return R.string.preferences_theme_system;
    }
}
