package app.navigation;

import androidx.lifecycle.MutableLiveData;

/**
 * The task which retrieves a single recording by its identifier and posts it to the live data.
 */
public final class SetValueByIdTask implements Runnable {

    public final RecordViewModel viewModel;
    public final MutableLiveData liveData;
    public final long id;

    public SetValueByIdTask(RecordViewModel viewModel, MutableLiveData liveData, long id) {
        this.viewModel = viewModel;
        this.liveData = liveData;
        this.id = id;
    }

    @Override
    public final void run() {
        // Whatever findRecordById returns is handed on unchanged, with no null check.
        liveData.postValue(viewModel.findRecordById(id));
    }
}
