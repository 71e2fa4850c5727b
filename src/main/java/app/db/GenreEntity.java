/*
 * Genre row carrying English, Turkish, German and Polish names and descriptions, icon and
 * thumbnail URLs, a nullable featured flag and sort order, and a count that no constructor sets.
 * The two localized getters share one pattern: pick the column for the locale's language, then
 * fall back to the English column when that one is null or blank.
 */
package app.db;

import app.common.LocaleHelper;

import java.util.Locale;

public class GenreEntity {

    /**
     * Neither constructor sets this, so it stays 0 unless assigned afterwards.
     */
    public long count;
    public Long entityId;
    public String nameEnglish;
    public String descriptionEnglish;
    public String iconUrl;
    public String thumbnailUrl;
    public String nameTurkish;
    public String descriptionTurkish;
    public String nameGerman;
    public String descriptionGerman;
    /**
     * Boxed, so null means unset, and unboxing a null value into a boolean throws.
     */
    public Boolean featured;
    public Integer sortOrder;
    public String namePolish;
    public String descriptionPolish;

    /**
     * Returns localized name based on locale with fallback to English.
     */
    public String getLocalizedName(Locale locale) {
        String localized = null;

        // The tests run Turkish, German, Polish, then English, and the first match decides. A
        // locale matching none leaves localized null for the fallback.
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
            // Example: a Polish locale with namePolish null returns nameEnglish. If nameEnglish is
            // also null, the result is null.
            localized = nameEnglish;
        }

        return localized;
    }

    /**
     * Returns localized description based on locale with fallback to English.
     */
    public String getLocalizedDescription(Locale locale) {
        String localized = null;

        // The description column is chosen independently of the name. A genre with a Turkish name
        // but a blank descriptionTurkish shows the Turkish name with the English description.
        if (LocaleHelper.isTurkish(locale)) {
            localized = descriptionTurkish;
        } else if (LocaleHelper.isGerman(locale)) {
            localized = descriptionGerman;
        } else if (LocaleHelper.isPolish(locale)) {
            localized = descriptionPolish;
        } else if (LocaleHelper.isEnglish(locale)) {
            localized = descriptionEnglish;
        }

        // Fallback to English
        if (localized == null || localized.trim().isEmpty()) {
            localized = descriptionEnglish;
        }

        return localized;
    }

    public GenreEntity() {
    }

    public GenreEntity(Long entityId, String nameEnglish, String descriptionEnglish, String iconUrl, String thumbnailUrl, String nameTurkish, String descriptionTurkish, String nameGerman, String descriptionGerman, Boolean featured, Integer sortOrder, String namePolish, String descriptionPolish) {
        this.entityId = entityId;
        this.nameEnglish = nameEnglish;
        this.descriptionEnglish = descriptionEnglish;
        this.iconUrl = iconUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.nameTurkish = nameTurkish;
        this.descriptionTurkish = descriptionTurkish;
        this.nameGerman = nameGerman;
        this.descriptionGerman = descriptionGerman;
        this.featured = featured;
        this.sortOrder = sortOrder;
        this.namePolish = namePolish;
        this.descriptionPolish = descriptionPolish;
    }

}
