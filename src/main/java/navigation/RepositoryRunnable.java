package navigation;

import androidx.lifecycle.MutableLiveData;

import java.io.File;

import app.common.OneTimeEvent;
import app.db.Recording;
import app.navigation.RecordViewModel;
import app.util.EventUtils;
import idu.com.radio.radyoturk.exception.SuccessException;
import idu.com.radio.radyoturk.model.RecordQueries;

/**
 * Takes the selected recording out: kind 1 out of the favourites, any other kind out of the app,
 * its file included. The outcome is posted once.
 */
public final class RepositoryRunnable implements Runnable {

    public final RecordViewModel repository;
    public final MutableLiveData<Recording> recording;
    public final MutableLiveData<OneTimeEvent<Exception>> result;
    public final int kind;

    public RepositoryRunnable(RecordViewModel repository, MutableLiveData<Recording> recording, MutableLiveData<OneTimeEvent<Exception>> result, int kind) {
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
                if (kind == 1) {
                    repository.removeFavourite(value);
                } else {
                    File file = RecordQueries.getRecordFile(repository.application, value.fileName);
                    RecordQueries.deleteRecord(repository.application, value);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
            }
            result.postValue(new OneTimeEvent<>(new SuccessException()));
        } catch (Exception e) {
            EventUtils.postError(e, result);
        }
    }
}
