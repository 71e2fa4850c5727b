/*
 * Stores the Recording currently held by the live data through RecordQueries.saveRecord and posts
 * the same object back. Errors reach the callback via EventUtils.postError, and a SuccessException
 * event marks completion.
 */
package app.navigation;

import androidx.lifecycle.MutableLiveData;
import app.common.OneTimeEvent;
import app.db.Recording;
import app.util.EventUtils;
import idu.com.radio.radyoturk.exception.SuccessException;
import idu.com.radio.radyoturk.model.RecordQueries;

/**
 * The task which passes the recording held by the live data to RecordQueries,
 * posts it again and reports the outcome.
 */
public final class SaveAlarmTask implements Runnable {

    public final RecordViewModel viewModel;
    public final MutableLiveData<Recording> liveData;
    public final MutableLiveData callback;

    public SaveAlarmTask(RecordViewModel viewModel, MutableLiveData<Recording> liveData, MutableLiveData callback) {
        this.viewModel = viewModel;
        this.liveData = liveData;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // The value is read once, and that same reference is both saved and reposted.
            Recording recording = liveData.getValue();
            // When the live data holds null, nothing is saved, but null is still reposted and
            // success is still reported.
            if (recording != null) {
                RecordQueries.saveRecord(viewModel.application, recording);
            }
            // Runs only if the save did not throw, so a failed save leaves the live data without a
            // new post.
            liveData.postValue(recording);
        } catch (Exception e) {
            if (callback != null) {
                EventUtils.postError(e, callback);
            }
            return;
        } catch (Throwable t) {
            // An Error is wrapped in an Exception for the callback and then rethrown.
            if (callback != null) {
                EventUtils.postError(new Exception(t), callback);
            }
            throw t;
        }
        if (callback != null) {
            callback.postValue(new OneTimeEvent<>(new SuccessException()));
        }
    }
}
