package app.sort;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import app.db.CountryEntity;

/**
 * Orders countries by their name in the app language; the country with the given id (the app's
 * own) comes first.
 */
public final class LocalizedComparator implements Comparator<CountryEntity> {

    public final Locale locale;
    public final Long firstId;
    public final Collator collator;

    public LocalizedComparator(Locale locale, Long firstId) {
        this.locale = locale;
        this.firstId = firstId;
        this.collator = Collator.getInstance(locale);
    }

    @Override
    public int compare(CountryEntity first, CountryEntity second) {
        boolean firstPinned = firstId.equals(first.entityId);
        boolean secondPinned = firstId.equals(second.entityId);
        if (firstPinned != secondPinned) {
            return firstPinned ? -1 : 1;
        }
        return collator.compare(String.valueOf(first.getLocalizedName(locale)), String.valueOf(second.getLocalizedName(locale)));
    }
}
