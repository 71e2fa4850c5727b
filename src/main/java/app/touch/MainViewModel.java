package app.touch;

import androidx.lifecycle.b0;
import androidx.lifecycle.r;

import app.common.OneTimeEvent;

import app.navigation.NavigationStore;
import app.navigation.StationViewModel;

public class MainViewModel extends b0 {

    public final r<String> status;
    public final r<OneTimeEvent<String>> urlEvent;
    public final r<OneTimeEvent<String>> shareEvent;
    public final r<OneTimeEvent<String>> copyEvent;
    public final r<String> lastMessage;
    public final r<OneTimeEvent<NavigationStore.ListItem>> selectedRadio;
    public final r<OneTimeEvent<StationViewModel.NavigationState>> selectedRadioMeta;
    public final r<OneTimeEvent<Boolean>> flag;

    public MainViewModel() {
        super();
        this.status = new r<>();
        this.urlEvent = new r<>();
        this.shareEvent = new r<>();
        this.copyEvent = new r<>();
        this.lastMessage = new r<>();
        this.selectedRadio = new r<>();
        this.selectedRadioMeta = new r<>();
        this.flag = new r<>(null);
    }

    /**
     * Löst kein neues Ereignis aus, sofern das aktuelle Ereignis bereits dieses Item enthält.
     */
    public synchronized void setSelectedItem(StationViewModel.NavigationState item) {
        if (selectedRadioMeta.d() == null || !item.equals(selectedRadioMeta.d().content)) {
            selectedRadioMeta.l(new OneTimeEvent<>(item));
        }
    }

    /**
     * Unlike setSelectedItem, this posts a new event every time, including for the same item.
     */
    public void setSelectedRadio(NavigationStore.ListItem item) {
        selectedRadio.l(new OneTimeEvent<>(item));
    }
}
