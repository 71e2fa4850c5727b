/*
 * Resolves and applies the app's UI language, which is limited to Turkish, German, English and
 * Polish. getCurrentLocale loads the saved choice lazily through loadSavedLocale. On first run
 * that method picks a supported system language and persists it, and each time it sets both the
 * JVM default locale and the cached currentLocale. wrapContext and applyLocaleToConfiguration then
 * push that locale into a Context or Configuration, with separate paths for each API level.
 * getStringForLocale reads one string in any locale without touching the cached one.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.util.ArrayList;
import java.util.Locale;

public class LocaleHelper {
    public final static Locale TURKISH = new Locale("tr");
    public final static Locale GERMAN = new Locale("de");
    public final static Locale ENGLISH = new Locale("en");
    public final static Locale POLISH = new Locale("pl");
    /**
     * Null until loadSavedLocale runs; getCurrentLocale treats null as not yet loaded.
     */
    public static Locale currentLocale = null;

    public static Locale getCurrentLocale(Context context) {
        if (currentLocale == null) {
            loadSavedLocale(context);
        }
        return currentLocale;
    }

    /**
     * Only language codes are compared, so regions are dropped. Example: system list [fr-FR,
     * de-AT, en-US] gives "de" when prioritizeFirst is false, but "tr" when it is true, because
     * only fr is checked and it is unsupported.
     */
    public static Locale pickSupportedLocale(boolean prioritizeFirst) {
        String pickedLocale = null;
        ArrayList<String> preferredLocales = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = Resources.getSystem().getConfiguration().getLocales();
            if (prioritizeFirst) {
                preferredLocales.add(localeList.get(0).getLanguage());
            } else {
                for (int i = 0; i < localeList.size(); i++) {
                    preferredLocales.add(localeList.get(i).getLanguage());
                }
            }
        } else {
            preferredLocales.add(Resources.getSystem().getConfiguration().locale.getLanguage());
        }
        for (String preferredLocale : preferredLocales) {
            final Locale locale = new Locale(preferredLocale);
            if (isTurkish(locale) || isGerman(locale) || isPolish(locale) || isEnglish(locale)) {
                pickedLocale = preferredLocale;
                break;
            }
        }
        // No supported language among the system preferences falls back to Turkish.
        if (pickedLocale == null) {
            pickedLocale = "tr";
        }
        Locale pickedLocal = new Locale(pickedLocale);
        return pickedLocal;
    }

    public static String getStringForLocale(Context context, Locale locale, int stringId) {
        String string;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The current configuration is copied and a separate context is created, so the
            // caller's context and resources keep their locale.
            Configuration conf = new Configuration(context.getResources().getConfiguration());
            conf.setLocale(locale);
            Context localizedContext = context.createConfigurationContext(conf);
            string = localizedContext.getText(stringId).toString();
        } else {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            // Older path: the shared Resources are switched to the requested locale for one
            // lookup, and the old locale is restored afterwards.
            Locale oldLocale = configuration.locale;
            configuration.locale = locale;
            resources.updateConfiguration(configuration, null);
            string = resources.getString(stringId);
            configuration.locale = oldLocale;
            resources.updateConfiguration(configuration, null);
        }
        return string;
    }

    /**
     * Compares the language code only, so en-US and en-GB both count as English.
     */
    public static Boolean isEnglish(Locale locale) {
        return locale.getLanguage().equals(ENGLISH.getLanguage());
    }

    public static Boolean isGerman(Locale locale) {
        return locale.getLanguage().equals(GERMAN.getLanguage());
    }

    public static Boolean isPolish(Locale locale) {
        return locale.getLanguage().equals(POLISH.getLanguage());
    }

    public static Boolean isTurkish(Locale locale) {
        return locale.getLanguage().equals(TURKISH.getLanguage());
    }

    public static Context wrapContext(Context context) {
        Locale locale = getCurrentLocale(context);
        // The test is strictly greater than N, so API 24 itself takes the updateContextLocale
        // path. Above it, the locale is set on the resources' own Configuration object and a new
        // context is built from it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = context.getResources().getConfiguration();
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            context = updateContextLocale(context, locale);
        }
        return context;
    }
    /**
     * Mutates and returns the passed configuration, splitting on API level in the same way as
     * wrapContext.
     */
    public static Configuration applyLocaleToConfiguration(Context context, Configuration configuration) {
        Locale locale = getCurrentLocale(context);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
        } else {
            configuration.locale = locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLayoutDirection(locale);
            }
        }
        return configuration;
    }

    public static void loadSavedLocale(Context context) {
        Locale locale;
        String localePreference = PreferencesManager.getInstance(context).getLocale();
        // An empty saved value means first run. The language is then chosen from the full system
        // list and written both to the manager's in-memory fields and to the "Locale" preference,
        // so later reads agree.
        if (localePreference.trim().isEmpty()) {
            String language = LocaleHelper.pickSupportedLocale(false).getLanguage();
            PreferencesManager preferencesManager = PreferencesManager.getInstance(context.getApplicationContext());
            preferencesManager.homePageConfigurations = null;
            preferencesManager.locale = language;
            SharedPreferences.Editor editor = preferencesManager.getEditor();
            SharedPreferences.Editor putString = editor.putString("Locale", language);
            putString.apply();
            localePreference = language;
        }
        // "system" and any unknown value re-pick from the system languages on every load, so the
        // resolved locale follows the device while the stored value stays unchanged.
        switch (localePreference) {
            case "pl":
                locale = new Locale("pl");
                break;
            case "de":
                locale = new Locale("de");
                break;
            case "en":
                locale = new Locale("en");
                break;
            case "tr":
                locale = new Locale("tr");
                break;
            case "system":
            default:
                locale = LocaleHelper.pickSupportedLocale(false);
                break;
        }
        // Setting the JVM default also affects formatting that uses the default locale anywhere in
        // the process.
        Locale.setDefault(locale);
        currentLocale = locale;
    }

    /**
     * Mutates the context's own Resources in place and returns the same context object, unlike the
     * createConfigurationContext path.
     */
    public static Context updateContextLocale(Context context, Locale locale) {
        final Resources resources = context.getResources();
        final Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
