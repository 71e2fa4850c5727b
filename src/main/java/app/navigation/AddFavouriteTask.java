/*
 * Updates go out with postValue, so observers get them on the main thread. The selected LiveData
 * gets the changed station back, so screens watching it see the new favourite state.
 */
package app.navigation;

import androidx.lifecycle.MutableLiveData;

import app.common.OneTimeEvent;
import app.db.Radio;
import app.util.EventUtils;

import idu.com.radio.radyoturk.exception.SuccessException;
import idu.com.radio.radyoturk.model.RadioQueries;

/**
 * Marks the selected station as a favourite, at the end of the favourites' order, and reports the
 * outcome once (a SuccessException on success).
 */
public final class AddFavouriteTask implements Runnable {

    public final RadioViewModel repository;
    public final MutableLiveData<Radio> selected;
    public final MutableLiveData<OneTimeEvent<Exception>> result;

    public AddFavouriteTask(RadioViewModel repository, MutableLiveData<Radio> selected, MutableLiveData<OneTimeEvent<Exception>> result) {
        this.repository = repository;
        this.selected = selected;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            Radio radio = selected.getValue();
            if (radio != null) {
                radio.favorite = Boolean.TRUE;
                // The new place is the favourites count read before this update, e.g. with 3
                // favourites at orders 0 to 2 the new one gets 3.
                radio.favouriteSortOrder = (long) RadioQueries.getFavouriteRadios(repository.application).size();
                RadioQueries.updateRadio(repository.application, radio);
                selected.postValue(radio);
            }
        } catch (Exception e) {
            // Any failure posts the error and returns, so no success event follows. With no
            // station selected, nothing is stored, yet success is still posted.
            EventUtils.postError(e, result);
            return;
        }
        result.postValue(new OneTimeEvent<>(new SuccessException()));
    }
}
