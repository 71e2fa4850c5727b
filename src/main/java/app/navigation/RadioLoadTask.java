/*
 * Looks up one radio by radioId through RadioQueries, using the repository's application, and
 * posts the value to result exactly as returned, with no check for a missing radio and no type on
 * the live data.
 */
package app.navigation;

import androidx.lifecycle.MutableLiveData;

import idu.com.radio.radyoturk.model.RadioQueries;

/**
 * Posts to result the radio that getRadioById returns for the radioId field.
 */
public final class RadioLoadTask implements Runnable {
    public final RadioViewModel repository;
    public final MutableLiveData result;
    public final long radioId;

    public RadioLoadTask(RadioViewModel repository, MutableLiveData result, long radioId) {
        this.repository = repository;
        this.result = result;
        this.radioId = radioId;
    }

    @Override
    public final void run() {
        result.postValue(RadioQueries.getRadioById(repository.application, radioId));
    }
}
