package alarm.support;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

/**
 * The ringtone picker's data, both taken from the shared ringtone repository: the system sounds
 * and the title of the chosen one.
 */
public class ItemsViewModel extends AndroidViewModel {

    public MutableLiveData<String> selectedTitle;
    public MutableLiveData<ArrayList<RingtoneItem>> ringtones;

    public ItemsViewModel(Application application) {
        super(application);
    }
}
