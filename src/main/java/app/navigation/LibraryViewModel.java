package app.navigation;

import android.app.Application;

import alarm.support.RingtoneItem;
import alarm.support.RingtonePlayer;

import java.util.ArrayList;

/**
 * Singleton ViewModel holding the ringtone items and the selected title,
 * backed by a lazily created {@link RingtonePlayer}.
 */
public class LibraryViewModel extends app.common.BaseRepository {

    // Singleton instance
    public static volatile LibraryViewModel instance;

    // Application context for initializing repositories
    public final Application application;

    public androidx.lifecycle.MutableLiveData<ArrayList<RingtoneItem>> items;
    public RingtonePlayer repository;
    public androidx.lifecycle.MutableLiveData<String> selectedTitle;


    /**
     * Creates the ViewModel; normally obtained via {@link #getInstance(Application)}.
     *
     * @param application Application context to pass to dependencies.
     */
    public LibraryViewModel(Application application) {
        this.application = application;
    }

    /**
     * Provides the global instance of this ViewModel.
     * This is the primary access point for the application.
     *
     * @param application The application context.
     * @return The singleton instance.
     */
    public static LibraryViewModel getInstance(Application application) {
        // Double-checked locking. The volatile field makes the fully constructed object visible to
        // other threads. Only the first caller's application is kept, and later arguments are
        // ignored.
        if (instance == null) {
            synchronized (LibraryViewModel.class) {
                if (instance == null) {
                    instance = new LibraryViewModel(application);
                }
            }
        }

        return instance;
    }

    /**
     * Lazily creates the {@link RingtonePlayer}.
     */
    public final RingtonePlayer getRepository() {
        // Created on the first call with the application context, then reused.
        if (repository == null) {
            repository = new RingtonePlayer(application.getApplicationContext());
        }
        return repository;
    }
}
