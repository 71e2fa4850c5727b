package alarm.support;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.db.Radio;
import app.navigation.RadioViewModel;

/**
 * Reads every active station, with its genres and place, and publishes the list.
 */
public final class KindRunnable implements Runnable {

    public final RadioViewModel repository;
    public final MutableLiveData<List<Radio>> list;
    public final int kind;

    public KindRunnable(RadioViewModel repository, MutableLiveData<List<Radio>> list, int kind) {
        this.repository = repository;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void run() {
        list.postValue(repository.getRadios(true, null));
    }
}
