/*
 * Holds the LiveData that a list fragment observes: the recordings, the current selection and four
 * one-time error channels, plus a RecordViewModel repository that is built only when first needed.
 * Subclasses supply initialize(), which runs from the constructor; clear() empties and drops every
 * field, and onCleared hands the object to ClearableUtils.clear.
 */
package app.recordlist;

import android.app.Application;

import base.ClearableUtils;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import base.Clearable;

import app.common.OneTimeEvent;

import app.db.Recording;

import app.navigation.RecordViewModel;

public abstract class BaseListViewModel extends androidx.lifecycle.AndroidViewModel implements Clearable {
    public RecordViewModel repository;
    public MutableLiveData<List<Recording>> recordingsList  = new MutableLiveData<>();
    public MutableLiveData<Recording> selectedRecording = new MutableLiveData<>();
    public MutableLiveData<OneTimeEvent<Exception>> deleteErrorEvent = new MutableLiveData<>();
    public MutableLiveData<OneTimeEvent<Exception>> updateErrorEvent = new MutableLiveData<>();
    public MutableLiveData<OneTimeEvent<Exception>> shareErrorEvent = new MutableLiveData<>();
    public MutableLiveData<OneTimeEvent<Exception>> playErrorEvent = new MutableLiveData<>();

    public BaseListViewModel(Application application) {
        super(application);
        // initialize() runs after this class's field initializers, so these LiveData fields
        // already exist, but before any subclass fields are assigned, so an override must not rely
        // on them.
        initialize();
    }

    public RecordViewModel getRepository() {
        // Built on first use, and again after clear() has set it to null.
        if (repository == null) {
            repository = new RecordViewModel(getApplication());
        }
        return repository;
    }

    public abstract void initialize();

    @Override
    public void clear() {
        ClearableUtils.clear(repository);
        repository = null;

        // Each LiveData is set to null before it is dropped, so current observers see an empty
        // value; setValue needs the main thread, and the null checks let clear run more than once.
        if (recordingsList != null) recordingsList.setValue(null);
        recordingsList = null;
        if (selectedRecording != null) selectedRecording.setValue(null);
        selectedRecording = null;
        if (deleteErrorEvent != null) deleteErrorEvent.setValue(null);
        deleteErrorEvent = null;
        if (updateErrorEvent != null) updateErrorEvent.setValue(null);
        updateErrorEvent = null;
        if (shareErrorEvent != null) shareErrorEvent.setValue(null);
        shareErrorEvent = null;
        if (playErrorEvent != null) playErrorEvent.setValue(null);
        playErrorEvent = null;
    }

    @Override
    public void onCleared() {
        ClearableUtils.clear(this);
    }

}
