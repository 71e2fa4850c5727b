/*
 * Country row with a code, names in several languages and a count field that neither constructor
 * sets, so it starts at 0. getLocalizedName returns the name column matching the locale and falls
 * back to English.
 */
package app.db;

import app.common.LocaleHelper;

import java.util.Locale;

public class CountryEntity {

    public long count;
    public Long entityId;
    public String name;
    public String nameEnglish;
    public String nameTurkish;
    public String nameGerman;
    public String code;
    public String namePolish;

    /**
     * Returns localized name based on locale with fallback to English.
     */
    public String getLocalizedName(Locale locale) {
        String localized = null;

        // The first matching language wins. With no match, localized stays null and the English
        // name is used.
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
            // Also replaces whitespace-only names. Example: a German locale with nameGerman " "
            // returns nameEnglish, possibly null.
            localized = nameEnglish;
        }

        return localized;
    }

    public CountryEntity() {
    }

    /**
     * Argument order places code before namePolish.
     */
    public CountryEntity(Long entityId, String name, String nameEnglish, String nameTurkish, String nameGerman, String code, String namePolish) {
        this.entityId = entityId;
        this.name = name;
        this.nameEnglish = nameEnglish;
        this.nameTurkish = nameTurkish;
        this.nameGerman = nameGerman;
        this.code = code;
        this.namePolish = namePolish;
    }

}
