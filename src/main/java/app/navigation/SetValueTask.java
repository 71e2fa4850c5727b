/*
 * Fetches RecordViewModel.getFavourites when run and posts the list to the live data, so the query
 * runs on the executing thread.
 */
package app.navigation;

import androidx.lifecycle.MutableLiveData;

public final class SetValueTask implements Runnable {

    public final RecordViewModel viewModel;
    public final MutableLiveData liveData;

    public SetValueTask(RecordViewModel viewModel, MutableLiveData liveData) {
        this.viewModel = viewModel;
        this.liveData = liveData;
    }

    @Override
    public final void run() {
        liveData.postValue(viewModel.getFavourites());
    }
}
