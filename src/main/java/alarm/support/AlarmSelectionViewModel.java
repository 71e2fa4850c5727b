package alarm.support;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * ViewModel holding a Long and a Boolean observable value.
 */
public class AlarmSelectionViewModel extends ViewModel {

    /**
     * Both fields are set at construction, so neither starts out null.
     */
    public MutableLiveData<Long> alarmIdLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> enabledLiveData = new MutableLiveData<>();

}
