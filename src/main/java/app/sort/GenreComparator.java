package app.sort;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import app.db.GenreEntity;

/**
 * Orders genres by their name in the app language, as that language sorts.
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
        return collator.compare(String.valueOf(first.getLocalizedName(locale)), String.valueOf(second.getLocalizedName(locale)));
    }
}
