/*
 * Backs the genre screen. With a genre id it loads that genre's entity and its songs; without one
 * it loads the list of all genres for the view model's locale. Genre queries run on an
 * AlarmListViewModel that is created on first use and kept for later calls, while songs go through
 * the base class loader into itemsLiveData.
 */
package app.fragment;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import app.db.GenreEntity;
import app.db.Radio;
import app.fragment2.BaseListViewModel;
import app.navigation.AlarmListTask;
import app.navigation.AlarmListViewModel;
import app.navigation.FetchSongsByGenreTask;
import app.navigation.LoadAlarmTask;
import app.navigation.RadioViewModel;

import java.util.List;
import java.util.Locale;

public class GenreViewModel extends BaseListViewModel {

    public final MutableLiveData<GenreEntity> genreData = new MutableLiveData<>();
    public final MutableLiveData<List<GenreEntity>> genresData = new MutableLiveData<>();
    public final Locale locale;

    public Long genreId;

    public AlarmListViewModel genreRepository;

    public GenreViewModel(final Application application, final Locale l, final Long genreId) {
        super(application, false);
        this.locale = l;
        this.genreId = genreId;
    }

    @Override
    public void loadData() {
        if (genreId != null) {
            loadGenre(genreId);
        }
        else {
            // The genre list is queried only while no list is stored. Later calls re-post the
            // stored list so that observers receive it again without a new query.
            if (genresData.getValue() == null) {
                if (genreRepository == null) {
                    genreRepository = new AlarmListViewModel(getApplication());
                }
                AlarmListViewModel vm = genreRepository;
                MutableLiveData<List<GenreEntity>> all = genresData;
                Locale l = locale;
                vm.execute(new AlarmListTask(vm, all, l, true, true));
            } else {
                genresData.postValue(genresData.getValue());
            }
        }
    }

    /**
     * genreId must not be null, because unboxing it into a long throws NullPointerException. The
     * id is stored first, so later loadData calls reload this same genre.
     */
    public void loadGenre(final Long genreId) {
        this.genreId = genreId;
        if (genreRepository == null) {
            genreRepository = new AlarmListViewModel(getApplication());
        }
        AlarmListViewModel vm = genreRepository;
        MutableLiveData<GenreEntity> data = genreData;
        long id = genreId;
        // The genre entity and its songs are loaded by two independent tasks on different loaders;
        // no order between their results is enforced.
        vm.execute(new LoadAlarmTask(vm, data, id));

        RadioViewModel main = getLoader();
        MutableLiveData<List<Radio>> songs = itemsLiveData;
        long id2 = genreId;
        main.execute(new FetchSongsByGenreTask(main, songs, id2));
    }

    public static class GenreViewModelFactory implements ViewModelProvider.Factory {
        public final Application application;
        public final Locale locale;
        public final Long genreId;

        public GenreViewModelFactory(Application application, Locale l, Long genreId) {
            this.application = application;
            this.locale = l;
            this.genreId = genreId;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends androidx.lifecycle.ViewModel> T create(Class<T> modelClass) {
            return (T) new GenreViewModel(application, this.locale, this.genreId);
        }

    }

}
