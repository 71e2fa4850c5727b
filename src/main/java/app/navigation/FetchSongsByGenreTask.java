/*
 * Runnable that asks the repository for the stations of genreId and hands the list to result with
 * postValue, so it can run off the main thread while observers still receive the value on it.
 */
package app.navigation;

import androidx.lifecycle.MutableLiveData;

import app.db.Radio;

import java.util.List;

/**
 * Loads the stations of one genre into the genre list.
 */
public final class FetchSongsByGenreTask implements Runnable {

    public final RadioViewModel repository;
    public final MutableLiveData<List<Radio>> result;
    public final long genreId;

    public FetchSongsByGenreTask(RadioViewModel repository, MutableLiveData<List<Radio>> result, long genreId) {
        this.repository = repository;
        this.result = result;
        this.genreId = genreId;
    }

    @Override
    public void run() {
        result.postValue(repository.getRadiosByGenre(genreId));
    }
}
