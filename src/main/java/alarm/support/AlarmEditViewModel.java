/*
 * Holds the alarm being edited as LiveData that screens can observe, together with a repository
 * field that this class leaves for callers to set.
 */
package alarm.support;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.db.AlarmEntity;
import app.navigation.AlarmViewModel;

public class AlarmEditViewModel extends AndroidViewModel {
    public AlarmViewModel repository;
    public androidx.lifecycle.MutableLiveData<AlarmEntity> alarm = new androidx.lifecycle.MutableLiveData<>();

    public AlarmEditViewModel(Application application) {
        super(application);
    }

}
