package app.locale;

import idu.com.radio.radyoturk.R;

/**
 * Names of the app languages by code; "system" and any other code name the system language.
 */
public final class LocaleStrings {

    public static int getLanguageNameRes(String code) {
        switch (code) {
            case "tr":
                return R.string.preferences_locale_tr;
            case "de":
                return R.string.preferences_locale_de;
            case "en":
                return R.string.preferences_locale_en;
            case "pl":
                return R.string.preferences_locale_pl;
            default:
                return R.string.preferences_locale_system;
        }
    }
}
