/*
 * Acts on the recording held in the LiveData, then posts exactly one OneTimeEvent: a
 * SuccessException when no step threw, even if no recording was selected, or else the caught
 * exception through EventUtils.postError.
 */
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
 * Kind 1 makes the selected recording a favourite; any other kind deletes it with its file and
 * clears the selection, so the list is read again. The outcome is posted once.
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
                    repository.addFavourite(value);
                } else {
                    File file = RecordQueries.getRecordFile(repository.application, value.fileName);
                    RecordQueries.deleteRecord(repository.application, value);
                    // A null or absent file is skipped, so a record whose file is already gone is
                    // still deleted.
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    // With the value cleared to null, a later run finds nothing to act on and
                    // posts only success.
                    recording.postValue(null);
                }
            }
            // Any exception thrown above skips this post and goes to the catch instead.
            result.postValue(new OneTimeEvent<>(new SuccessException()));
        } catch (Exception e) {
            EventUtils.postError(e, result);
        }
    }
}
