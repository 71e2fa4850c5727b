package sort;

import java.util.Comparator;

import app.db.Radio;

/**
 * Orders radios by their stored sort order; radios without one (new ones) come last, by id.
 */
public class ByPositionComparator implements Comparator<Radio> {

    @Override
    public int compare(Radio a, Radio b) {
        if (a.sortOrder == null || b.sortOrder == null) {
            return a.sortOrder != null ? -1 : b.sortOrder != null ? 1 : Long.compare(a.id, b.id);
        }
        return Long.compare(a.sortOrder, b.sortOrder);
    }
}
