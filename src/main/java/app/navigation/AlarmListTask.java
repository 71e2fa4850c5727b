/*
 * Runs AlarmListViewModel.getAlarms on whichever thread executes this Runnable and hands the
 * result to the live data through postValue, which delivers it to observers on the main thread.
 * The query happens when run is called, not at construction, so the list reflects the database at
 * that moment.
 */
package app.navigation;

import androidx.lifecycle.MutableLiveData;
import app.db.GenreEntity;

import java.util.List;
import java.util.Locale;

/**
 * The task which queries the genres and posts them to the live data.
 */
public final class AlarmListTask implements Runnable {

    public final AlarmListViewModel viewModel;
    public final MutableLiveData<List<GenreEntity>> liveData;
    public final Locale locale;
    /**
     * Makes getAlarms load only visible genres and count only stations visible by genre.
     */
    public final boolean visibleOnly;
    /**
     * Makes getAlarms count each genre's active stations and drop genres with a count of zero.
     */
    public final boolean filterIt;

    public AlarmListTask(AlarmListViewModel viewModel, MutableLiveData<List<GenreEntity>> liveData, Locale locale, boolean visibleOnly, boolean filterIt) {
        this.viewModel = viewModel;
        this.liveData = liveData;
        this.locale = locale;
        this.visibleOnly = visibleOnly;
        this.filterIt = filterIt;
    }

    @Override
    public final void run() {
        // A null locale leaves the list unsorted.
        liveData.postValue(viewModel.getAlarms(locale, visibleOnly, filterIt));
    }
}
