/*
 * Carries one-shot events holding a from/to pair of long values between observers.
 */
package app.touch;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.common.OneTimeEvent;

public class RangeViewModel extends ViewModel {

    public final MutableLiveData<OneTimeEvent<Range>> rangeEvents = new MutableLiveData<>();

    public static class Range {
        public long from;
        public long to;
    }
}
