package app.tasks;

import app.navigation.LibraryViewModel;

/**
 * Reads the system sounds of the given ringtone type and publishes them for the picker.
 */
public final class IndexedRunnable implements Runnable {

    public final LibraryViewModel repository;
    public final int type;

    public IndexedRunnable(LibraryViewModel repository, int type) {
        this.repository = repository;
        this.type = type;
    }

    @Override
    public void run() {
        repository.items.postValue(repository.getRepository().loadRingtones(type));
    }
}
