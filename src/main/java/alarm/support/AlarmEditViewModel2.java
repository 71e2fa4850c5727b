package alarm.support;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.r;

/**
 * ViewModel holding a Long and a Boolean observable value.
 */
public class AlarmEditViewModel2 extends ViewModel {

    /**
     * Both fields are set at construction, so neither starts out null.
     */
    public r<Long> durationLiveData = new r<>();
    public r<Boolean> enabledLiveData = new r<>();

}
