package app.sort;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import app.db.GenreEntity;

/**
 * Orders genres by the order the genre filter stores (genres without one last), then by their name
 * in the app language, as that language sorts.
 */
public final class GenreComparator implements Comparator<GenreEntity> {

    public final Locale locale;
    public final Collator collator;

    public GenreComparator(Locale locale) {
        this.locale = locale;
        this.collator = Collator.getInstance(locale);
    }

    @Override
    public int compare(GenreEntity first, GenreEntity second) {
        if (first.sortOrder == null || second.sortOrder == null) {
            if (first.sortOrder != second.sortOrder) {
                return first.sortOrder != null ? -1 : 1;
            }
        } else if (!first.sortOrder.equals(second.sortOrder)) {
            return Integer.compare(first.sortOrder, second.sortOrder);
        }
        return collator.compare(String.valueOf(first.getLocalizedName(locale)), String.valueOf(second.getLocalizedName(locale)));
    }
}
