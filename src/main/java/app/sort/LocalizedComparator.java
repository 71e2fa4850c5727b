package app.sort;

import java.util.Locale;

import sorting.CountryComparator;

/**
 * The country order under the name the country repository uses: by name in the app language,
 * the app's own country first.
 */
public final class LocalizedComparator extends CountryComparator {

    public LocalizedComparator(Locale locale, Long firstId) {
        super(locale, firstId);
    }
}
