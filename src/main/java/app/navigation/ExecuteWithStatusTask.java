/*
 * Applies RecordViewModel.applyFavouriteSortOrder to the live data and reports the outcome on the
 * callback live data as a raw value: the Exception when it fails, null when it completes.
 */
package app.navigation;

import androidx.lifecycle.MutableLiveData;

public final class ExecuteWithStatusTask implements Runnable {

    public final RecordViewModel viewModel;
    public final MutableLiveData liveData;
    public final MutableLiveData callback;

    public ExecuteWithStatusTask(RecordViewModel viewModel, MutableLiveData liveData, MutableLiveData errorStatus) {
        this.viewModel = viewModel;
        this.liveData = liveData;
        this.callback = errorStatus;
    }

    @Override
    public final void run() {
        try {
            viewModel.applyFavouriteSortOrder(liveData);
        } catch (Exception e) {
            if (callback != null) {
                callback.postValue(e);
            }
            return;
        } catch (Throwable t) {
            // An Error is wrapped in a RuntimeException for the callback and rethrown afterwards,
            // so the executing thread still fails.
            if (callback != null) {
                callback.postValue(new RuntimeException(t));
            }
            throw t;
        }
        if (callback != null) {
            // Reached only when no exception occurred. Observers read null as success.
            callback.postValue(null);
        }
    }
}
