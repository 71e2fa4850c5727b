package app.genre;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;
import java.util.Locale;

import app.db.GenreEntity;
import app.navigation.AlarmListTask;
import app.navigation.AlarmListViewModel;

/**
 * The genre filter screen's data: every genre in the app language's order, whether a change
 * waits to be saved, and the result of saving.
 */
public class GenrePreferencesViewModel extends ViewModel {

    public final Application application;
    public final Locale locale;
    public final MutableLiveData<List<GenreEntity>> genresData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> canSave = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Exception> errorData = new MutableLiveData<>();
    public AlarmListViewModel repository;

    public GenrePreferencesViewModel(Application application, Locale locale) {
        this.application = application;
        this.locale = locale;
        getRepository().execute(new AlarmListTask(getRepository(), genresData, locale, false, false));
    }

    public AlarmListViewModel getRepository() {
        if (repository == null) {
            repository = new AlarmListViewModel(application);
        }
        return repository;
    }
}
