/*
 * Lets a ViewModelProvider build the genre filter's view model with an application and a locale,
 * which a provider's default no-argument creation cannot pass.
 */
package genre;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Locale;

import app.genre.GenrePreferencesViewModel;

/**
 * Makes the genre filter screen's view model for the app language.
 */
public final class GenreViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final Locale locale;

    public GenreViewModelFactory(Application application, Locale locale) {
        this.application = application;
        this.locale = locale;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Every requested class gets a GenrePreferencesViewModel; cast throws ClassCastException
        // if the caller asked for an unrelated type.
        return modelClass.cast(new GenrePreferencesViewModel(application, locale));
    }
}
