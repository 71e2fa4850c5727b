package app.db;

import app.common.LocaleHelper;

import java.util.Locale;

/**
 * Entity for table PROVINCE: a region (province) of a country, with its localized names.
 */
public class City {

    public Long id;
    public String code;
    public String name;
    public String nameTurkish;
    public String nameGerman;
    public String namePolish;
    public long countryId;
    public long count;

    public City() {
    }

    public City(Long id, String code, String name, String nameTurkish, String nameGerman, String namePolish, long countryId) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.nameTurkish = nameTurkish;
        this.nameGerman = nameGerman;
        this.namePolish = namePolish;
        this.countryId = countryId;
    }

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
