/*
 * Clears the favourite flag and sort order of the radio held in selected, writes it with
 * RadioQueries.updateRadio, then posts the changed radio back to selected so observers see it. Any
 * exception, from the write or before it, goes to EventUtils.postError with result.
 */
package app.navigation;

import androidx.lifecycle.MutableLiveData;

import app.common.OneTimeEvent;
import app.db.Radio;
import app.util.EventUtils;

import idu.com.radio.radyoturk.model.RadioQueries;

/**
 * Takes the selected station out of the favourites; a failure is reported once.
 */
public final class RemoveFavouriteTask implements Runnable {

    public final RadioViewModel repository;
    public final MutableLiveData<Radio> selected;
    public final MutableLiveData<OneTimeEvent<Exception>> result;

    public RemoveFavouriteTask(RadioViewModel repository, MutableLiveData<Radio> selected, MutableLiveData<OneTimeEvent<Exception>> result) {
        this.repository = repository;
        this.selected = selected;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            Radio radio = selected.getValue();
            // With nothing selected, the task does nothing and reports nothing.
            if (radio != null) {
                radio.favorite = Boolean.FALSE;
                radio.favouriteSortOrder = null;
                RadioQueries.updateRadio(repository.application, radio);
                selected.postValue(radio);
            }
        } catch (Exception e) {
            EventUtils.postError(e, result);
        }
    }
}
