package app.navigation;

import androidx.lifecycle.MutableLiveData;
import app.db.GenreEntity;
import idu.com.radio.radyoturk.model.GenreQueries;

import java.util.List;

/**
 * The task which takes the genres from the live data, updates each of them in the database
 * and posts the list again.
 */
public final class SaveAllAlarmsTask implements Runnable {

    public final AlarmListViewModel viewModel;
    public final MutableLiveData<List<GenreEntity>> liveData;

    public SaveAllAlarmsTask(AlarmListViewModel viewModel, MutableLiveData<List<GenreEntity>> liveData) {
        this.viewModel = viewModel;
        this.liveData = liveData;
    }

    @Override
    public final void run() {
        // If no list is held here, the loop throws NullPointerException. A missing DAO fails the
        // same way.
        List<GenreEntity> genres = liveData.getValue();
        org.greenrobot.greendao.AbstractDao dao = GenreQueries.getGenreDao(viewModel.application);
        for (GenreEntity genre : genres)
            dao.update(genre);
        // The list is handed back only after every genre has been written.
        liveData.postValue(genres);
    }
}
