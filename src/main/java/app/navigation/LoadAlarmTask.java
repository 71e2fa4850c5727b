package app.navigation;

import androidx.lifecycle.MutableLiveData;
import app.db.GenreEntity;
import idu.com.radio.radyoturk.model.GenreQueries;

/**
 * The task which retrieves a genre by its identifier and posts it to the live data.
 */
public final class LoadAlarmTask implements Runnable {

    public final AlarmListViewModel viewModel;
    public final MutableLiveData<GenreEntity> liveData;
    public final long id;

    public LoadAlarmTask(AlarmListViewModel viewModel, MutableLiveData<GenreEntity> liveData, long id) {
        this.viewModel = viewModel;
        this.liveData = liveData;
        this.id = id;
    }

    @Override
    public final void run() {
        // The looked-up entity is cast to GenreEntity. An entity of any other type fails here with
        // ClassCastException.
        liveData.postValue((GenreEntity) GenreQueries.getGenreDao(viewModel.application).load(id));
    }
}
