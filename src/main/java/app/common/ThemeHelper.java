/*
 * Resolves theme attributes to colours and drawables and maps the app theme mode to concrete style
 * resources. getThemeMode reads PreferencesManager only while cachedThemeMode is -1, then keeps
 * returning the cached value. getDialogTheme, getTimePickerTheme and applyAppTheme all rely on
 * that value. A mode change therefore takes effect here only after the cache is reset to -1.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

public class ThemeHelper {
    /**
     * The theme mode read from preferences is remembered here
     * so it doesn't have to be read from preferences every time it is needed.
     * 10 is the dark mode, 20 the light mode.
     * -1 means that the cached theme mode hasn't been updated yet
     */
    public static int cachedThemeMode = -1;

    /**
     * When the attribute refers to a resource, resourceId is non-zero and the colour is loaded
     * with the theme applied. Otherwise data holds a literal colour. An attribute the theme lacks
     * leaves outValue untouched, so 0 is returned.
     */
    public static int resolveThemeColor(Context context, int resId) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(resId, outValue, true);
        if (outValue.resourceId != 0) {
            return androidx.core.content.res.ResourcesCompat.getColor(context.getResources(), outValue.resourceId, context.getTheme());
        }
        return outValue.data;
    }

    public static int getDialogTheme(Context context) {
        int dialogStyle;
        int themeMode = getThemeMode(context);
        // Every mode other than 20, including 10, an unread -1 and unknown values, gets the dark
        // dialog style.
        if (themeMode != 20) {
            dialogStyle = R.style.DialogDark;
        } else {
            dialogStyle = R.style.DialogLight;
        }
        return dialogStyle;
    }

    public static Drawable resolveThemeDrawable(Context context, Integer resId) {
        Drawable drwbl = null;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(resId, outValue, true);
        // Only attributes that resolve to a resource id give a drawable, and no tint is applied;
        // otherwise the result is null.
        if (outValue.resourceId != 0) {
            drwbl = getTintedDrawable(context, outValue.resourceId, null);
        }
        return drwbl;
    }

    public static Drawable getTintedDrawable(Context context, int resourceId, Integer colorResId) {
        Drawable drawable = androidx.core.content.res.ResourcesCompat.getDrawable(context.getResources(), resourceId, context.getTheme());
        // colorResId is resolved as a theme attribute through resolveThemeColor. SRC_IN keeps the
        // drawable's alpha shape and replaces its colour.
        if (colorResId != null && drawable != null) {
            int color = resolveThemeColor(context, colorResId);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    public static int getThemeMode(Context context) {
        if (cachedThemeMode == -1) {
            // The application context is used, so the cached mode does not depend on which
            // activity asked first.
            cachedThemeMode = PreferencesManager.getInstance(context.getApplicationContext()).getAppTheme();
        }
        return cachedThemeMode;
    }

    public static int getTimePickerTheme(Context context) {
        int theme;
        int themeMode = getThemeMode(context);
        // Same rule as getDialogTheme: only mode 20 selects the light style.
        if (themeMode != 20) {
            theme = R.style.TimePickerDialogDark;
        } else {
            theme = R.style.TimePickerDialogLight;
        }

        return theme;

    }

    public static Drawable getCompatTintedDrawable(Context context, int resourceId, Integer colorResId) {
        // Below Lollipop the resource is inflated through VectorDrawableCompat, so it must be a
        // vector drawable on that path; a null result is returned without tinting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getTintedDrawable(context, resourceId, colorResId);
        } else {
            androidx.vectordrawable.graphics.drawable.VectorDrawableCompat drawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.getResources(), resourceId, context.getTheme());
            if (colorResId != null && drawable != null) {
                int color = resolveThemeColor(context, colorResId);
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            return drawable;
        }

    }

    public static void applyAppTheme(Activity activity, int defaultThemeId) {
        int themeId;
        Context context = activity.getApplicationContext();
        // The data-usage-consent screen uses a single theme whatever the mode.
        if (defaultThemeId == R.style.DefaultTheme_DataUsageConsent) {
            themeId = R.style.MyAppTheme_DataUsageConsent;
        } else if (defaultThemeId == R.style.DefaultTheme_MainActivity) {
            // Mode 20 selects light, 10 dark, and any other value the default app variant; the
            // same mapping repeats in the branches below.
            switch (getThemeMode(context)) {
                case 20:
                    themeId = R.style.MyLightTheme_MainActivity;
                    break;
                case 10:
                    themeId = R.style.MyDarkTheme_MainActivity;
                    break;
                default:
                    themeId = R.style.MyAppTheme_MainActivity;
                    break;
            }
        } else if (defaultThemeId == R.style.DefaultTheme_SplashScreen) {
            switch (getThemeMode(context)) {
                case 20:
                    themeId = R.style.MyLightTheme_SplashScreen;
                    break;
                case 10:
                    themeId = R.style.MyDarkTheme_SplashScreen;
                    break;
                default:
                    themeId = R.style.MyAppTheme_SplashScreen;
                    break;
            }
        } else if (defaultThemeId == R.style.DefaultTheme_AlarmInstanceActivity) {
            switch (getThemeMode(context)) {
                case 20:
                    themeId = R.style.MyLightTheme_AlarmInstanceActivity;
                    break;
                case 10:
                    themeId = R.style.MyDarkTheme_AlarmInstanceActivity;
                    break;
                default:
                    themeId = R.style.MyAppTheme_AlarmInstanceActivity;
                    break;
            }
        } else {
            switch (getThemeMode(context)) {
                case 20:
                    themeId = R.style.MyLightTheme;
                    break;
                case 10:
                    themeId = R.style.MyDarkTheme;
                    break;
                default:
                    themeId = R.style.MyAppTheme;
                    break;
            }
        }
        // Guards against a style id of 0 by falling back to the base app theme.
        if (themeId == 0) {
            themeId = R.style.MyAppTheme;
        }
        // The theme is set on both the activity and the application so that views inflated from
        // the application context match. It has to run before the activity inflates its views.
        activity.setTheme(themeId);
        activity.getApplication().setTheme(themeId);

    }
}
