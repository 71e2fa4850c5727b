package alarm.support;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The alarm screen's shared text: the edit screen hands the ringtone picker the current choice
 * through it, and the picker hands back the chosen ringtone's title (primary) and address
 * (secondary).
 */
public class TextViewModel extends ViewModel {

    public final MutableLiveData<String> primaryText = new MutableLiveData<>();
    public final MutableLiveData<String> secondaryText = new MutableLiveData<>();
}
