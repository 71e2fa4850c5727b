package dialogs;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

import app.db.Recording;
import app.navigation.RecordViewModel;
import app.recordlist.BaseListViewModel;
import navigation.RepositoryRunnable;

/**
 * "Delete" in the recording's delete dialog: the recording and its file are removed in the
 * background; the outcome comes through the list's play event, whose observer reads the list again
 * once nothing is selected.
 */
public final class ConfirmListener implements DialogInterface.OnClickListener {

    public final WeakReference<BaseListViewModel> viewModel;
    public final Recording recording;
    public final int kind;

    public ConfirmListener(WeakReference<BaseListViewModel> viewModel, Recording recording, int kind) {
        this.viewModel = viewModel;
        this.recording = recording;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseListViewModel model = viewModel.get();
        if (model != null) {
            model.selectedRecording.setValue(recording);
            RecordViewModel repository = model.getRepository();
            repository.execute(new RepositoryRunnable(repository, model.selectedRecording, model.playErrorEvent, 2));
        }
        dialog.dismiss();
    }
}
