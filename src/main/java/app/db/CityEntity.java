/*
 * City row with names in several languages, a sort order and an optional country id.
 * getLocalizedName picks the name column for the locale's language and falls back to the English
 * name.
 */
package app.db;

import app.common.LocaleHelper;

import java.util.Locale;

public class CityEntity {

    public Long entityId;
    public String name;
    public String nameEnglish;
    public String nameTurkish;
    public String nameGerman;
    public long sortOrder;
    public String namePolish;
    public Long countryId;

    /**
     * Returns localized name based on locale with fallback to English.
     */
    public String getLocalizedName(Locale locale) {
        String localized = null;

        // The checks run in this order and the first match decides. A locale matching none of the
        // four leaves localized null, so the English fallback applies.
        if (LocaleHelper.isTurkish(locale)) {
            localized = nameTurkish;
        } else if (LocaleHelper.isGerman(locale)) {
            localized = nameGerman;
        } else if (LocaleHelper.isPolish(locale)) {
            localized = namePolish;
        } else if (LocaleHelper.isEnglish(locale)) {
            localized = nameEnglish;
        }

        // Fallback to English
        if (localized == null || localized.trim().isEmpty()) {
            // Blank or whitespace-only names count as missing. Example: a Turkish locale with
            // nameTurkish "  " returns nameEnglish, which may itself be null.
            localized = nameEnglish;
        }

        return localized;
    }

    public CityEntity() {
    }

    /**
     * Argument order places sortOrder before namePolish and matches the field order.
     */
    public CityEntity(Long entityId, String name, String nameEnglish, String nameTurkish, String nameGerman, long sortOrder, String namePolish, Long countryId) {
        this.entityId = entityId;
        this.name = name;
        this.nameEnglish = nameEnglish;
        this.nameTurkish = nameTurkish;
        this.nameGerman = nameGerman;
        this.sortOrder = sortOrder;
        this.namePolish = namePolish;
        this.countryId = countryId;
    }

}
