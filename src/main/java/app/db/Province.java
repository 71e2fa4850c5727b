package app.db;

import app.common.LocaleHelper;

import java.util.Locale;

/**
 * Entity for table PROVINCE: a region of a country, with its localized names.
 */
public class Province {

    public Long id;
    public long countryId;
    public String code;
    public String name;
    public String nameTurkish;
    public String nameGerman;
    public String namePolish;

    /**
     * Returns the name for the locale, falling back to the English name.
     */
    public String getLocalizedName(Locale locale) {
        String localized = null;
        if (LocaleHelper.isTurkish(locale)) {
            localized = nameTurkish;
        } else if (LocaleHelper.isGerman(locale)) {
            localized = nameGerman;
        } else if (LocaleHelper.isPolish(locale)) {
            localized = namePolish;
        }
        return localized == null || localized.trim().isEmpty() ? name : localized;
    }
}
