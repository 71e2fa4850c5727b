/*
 * Sorts countries with one Collator built for the locale, so names compare by that locale's rules
 * rather than by raw character codes, after the preferred country has been pulled to the front.
 */
package sorting;

import app.db.CountryEntity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders countries by their name in the given locale; the country with the preferred id comes
 * first.
 */
public class CountryComparator implements Comparator<CountryEntity> {

    public final Locale locale;
    public final long preferredId;
    public final Collator collator;

    public CountryComparator(Locale locale, long preferredId) {
        this.locale = locale;
        this.preferredId = preferredId;
        this.collator = Collator.getInstance(locale);
    }

    @Override
    public int compare(CountryEntity a, CountryEntity b) {
        // The null check keeps unboxing from throwing; a country without an id is never preferred.
        boolean aFirst = a.entityId != null && a.entityId == preferredId;
        boolean bFirst = b.entityId != null && b.entityId == preferredId;
        // Example: preferredId 5, a has id 5 and b has id 3, giving -1; when both or neither
        // match, names decide.
        if (aFirst != bFirst) {
            return aFirst ? -1 : 1;
        }
        // String.valueOf turns a missing name into "null", so the collator never receives null.
        return collator.compare(String.valueOf(a.getLocalizedName(locale)), String.valueOf(b.getLocalizedName(locale)));
    }
}
