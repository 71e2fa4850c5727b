/*
 * Rewrites each favourite's favouriteSortOrder to its index in the list, saves all of them with
 * one updateInTx call and posts the same list back; any exception goes to errors instead.
 */
package app.navigation;

import androidx.lifecycle.MutableLiveData;

import app.db.Radio;

import java.util.List;

/**
 * Stores the favourites in the order the list shows them (after a drag) and posts that list.
 */
public final class FetchSongsTask implements Runnable {

    public final RadioViewModel repository;
    public final MutableLiveData<List<Radio>> list;
    public final MutableLiveData<Exception> errors;

    public FetchSongsTask(RadioViewModel repository, MutableLiveData<List<Radio>> list, MutableLiveData<Exception> errors) {
        this.repository = repository;
        this.list = list;
        this.errors = errors;
    }

    @Override
    public void run() {
        try {
            List<Radio> radios = list.getValue();
            // A null list skips the save and posts nothing.
            if (radios != null) {
                for (int i = 0; i < radios.size(); i++) {
                    // The row's index becomes its stored order: the first row gets 0, the third
                    // gets 2.
                    radios.get(i).favouriteSortOrder = (long) i;
                }
                idu.com.radio.radyoturk.model.RadioQueries.getRadioDao(repository.application).updateInTx(radios);
                list.postValue(radios);
            }
        } catch (Exception e) {
            errors.postValue(e);
        }
    }
}
