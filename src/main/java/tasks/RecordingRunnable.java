package tasks;

import androidx.lifecycle.MutableLiveData;

import java.util.Collections;

import app.common.OneTimeEvent;
import app.db.Recording;
import app.navigation.RecordViewModel;
import app.util.EventUtils;
import idu.com.radio.radyoturk.exception.SuccessException;

/**
 * Stores a change of the selected recording: kind 2 takes it out of the favourites, any other kind
 * saves it as it is (a new name). The outcome is posted once.
 */
public final class RecordingRunnable implements Runnable {

    public final RecordViewModel repository;
    public final MutableLiveData<Recording> recording;
    public final MutableLiveData<OneTimeEvent<Exception>> result;
    public final int kind;

    public RecordingRunnable(RecordViewModel repository, MutableLiveData<Recording> recording, MutableLiveData<OneTimeEvent<Exception>> result, int kind) {
        this.repository = repository;
        this.recording = recording;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            Recording value = recording.getValue();
            if (value != null) {
                if (kind == 2) {
                    repository.removeFavourite(value);
                } else {
                    repository.updateRecords(Collections.singletonList(value));
                }
            }
            result.postValue(new OneTimeEvent<>(new SuccessException()));
        } catch (Exception e) {
            EventUtils.postError(e, result);
        }
    }
}
