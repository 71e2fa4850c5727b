/*
 * Posts whatever repository.getGenres() returns into the given list on the thread that runs the
 * task, and observers receive it on the main thread.
 */
package app.tasks;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.db.Radio;
import app.navigation.RadioViewModel;

/**
 * Reads the favourite stations in their own order and publishes them.
 */
public final class SetListTask implements Runnable {

    public final RadioViewModel repository;
    public final MutableLiveData<List<Radio>> list;
    public final int kind;

    public SetListTask(RadioViewModel repository, MutableLiveData<List<Radio>> list, int kind) {
        this.repository = repository;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Posting is safe off the main thread; if it is posted twice before dispatch, observers
        // see only the later list.
        list.postValue(repository.getGenres());
    }
}
