/*
 * Asks RecordViewModel.deleteRecording to remove the recording referenced by the live data, then
 * reports the result on the callback. Failures go through EventUtils.postError. Success is posted
 * as a OneTimeEvent holding a SuccessException rather than as null.
 */
package app.navigation;

import androidx.lifecycle.MutableLiveData;
import app.common.OneTimeEvent;
import app.util.EventUtils;
import idu.com.radio.radyoturk.exception.SuccessException;

public final class RunWithStatusTask implements Runnable {

    public final RecordViewModel viewModel;
    public final MutableLiveData liveData;
    public final MutableLiveData callback;

    public RunWithStatusTask(RecordViewModel viewModel, MutableLiveData liveData, MutableLiveData errorStatus) {
        this.viewModel = viewModel;
        this.liveData = liveData;
        this.callback = errorStatus;
    }

    @Override
    public final void run() {
        try {
            viewModel.deleteRecording(liveData);
        } catch (Exception e) {
            if (callback != null) {
                EventUtils.postError(e, callback);
            }
            return;
        } catch (Throwable t) {
            if (callback != null) {
                // An Error is wrapped in an Exception before reporting, then rethrown so the
                // executor sees it.
                EventUtils.postError(new Exception(t), callback);
            }
            throw t;
        }
        if (callback != null) {
            // Skipped when the deletion threw, because both catch blocks leave run first.
            callback.postValue(new OneTimeEvent<>(new SuccessException()));
        }
    }
}
