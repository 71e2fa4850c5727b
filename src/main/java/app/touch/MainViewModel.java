/*
 * Holds LiveData channels shared between UI parts: a status string, the last message, and events
 * for URLs, sharing, copying, the selected radio, its navigation state and a boolean flag. Events
 * are wrapped in OneTimeEvent and set with postValue, so the setters can be called from any thread
 * and the value is applied on the main thread. setSourceKey and setSelectedRadio both feed
 * selectedRadio, while setSelectedItem feeds selectedRadioMeta and skips repeats.
 */
package app.touch;

import app.navigation.StationSource;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.common.OneTimeEvent;

import app.navigation.NavigationStore;
import app.navigation.StationViewModel;

public class MainViewModel extends ViewModel {

    public final MutableLiveData<String> status;
    public final MutableLiveData<OneTimeEvent<String>> urlEvent;
    public final MutableLiveData<OneTimeEvent<String>> shareEvent;
    public final MutableLiveData<OneTimeEvent<String>> copyEvent;
    public final MutableLiveData<String> lastMessage;
    public final MutableLiveData<OneTimeEvent<NavigationStore.ListItem>> selectedRadio;
    public final MutableLiveData<OneTimeEvent<StationViewModel.NavigationState>> selectedRadioMeta;
    public final MutableLiveData<OneTimeEvent<Boolean>> flag;

    public MainViewModel() {
        super();
        this.status = new MutableLiveData<>();
        this.urlEvent = new MutableLiveData<>();
        this.shareEvent = new MutableLiveData<>();
        this.copyEvent = new MutableLiveData<>();
        this.lastMessage = new MutableLiveData<>();
        this.selectedRadio = new MutableLiveData<>();
        this.selectedRadioMeta = new MutableLiveData<>();
        // Starting with an explicit null marks the value as set, so observers receive null as soon
        // as they subscribe, unlike the other channels, which start unset.
        this.flag = new MutableLiveData<>(null);
    }

    /**
     * Löst kein neues Ereignis aus, sofern das aktuelle Ereignis bereits dieses Item enthält.
     */
    public synchronized void setSelectedItem(StationViewModel.NavigationState item) {
        // The item must be non-null. Equality is checked against the content of the current value
        // only; a value posted but not yet applied is not seen, so two quick calls with equal
        // items can both post.
        if (selectedRadioMeta.getValue() == null || !item.equals(selectedRadioMeta.getValue().content)) {
            selectedRadioMeta.postValue(new OneTimeEvent<>(item));
        }
    }

    public void setSelectedRadio(NavigationStore.ListItem item) {
        // Every call posts a new event, even for an item equal to the current one.
        selectedRadio.postValue(new OneTimeEvent<>(item));
    }

    /**
     * The list the user looks at, as the player's source of next and previous stations.
     */
    public void setSourceKey(StationSource.Key key) {
        // Only the key's itemId is used; it becomes a new ListItem event on selectedRadio.
        setSelectedRadio(new NavigationStore.ListItem(key.itemId));
    }
}
