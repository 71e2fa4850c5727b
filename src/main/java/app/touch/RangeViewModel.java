package app.touch;

import androidx.lifecycle.b0;
import androidx.lifecycle.r;

import app.common.OneTimeEvent;

public class RangeViewModel extends b0 {

    public final r<OneTimeEvent<Range>> rangeEvents = new r<>();

    /**
     * Nothing here enforces that from is not greater than to.
     */
    public static class Range {
        public long from;
        public long to;
    }
}
