package app.recordlist;

import android.content.DialogInterface;
import android.widget.EditText;

import java.lang.ref.WeakReference;

import app.db.Recording;
import app.navigation.RecordViewModel;
import tasks.RecordingRunnable;

/**
 * "Save" in the recording's rename dialog: the trimmed name (none when empty) is stored in the
 * background; the outcome comes through the list's share event, whose observer redraws the row.
 */
public final class RenameClickListener implements DialogInterface.OnClickListener {

    public final EditText input;
    public final WeakReference<BaseListViewModel> viewModel;
    public final Recording recording;

    public RenameClickListener(EditText input, WeakReference<BaseListViewModel> viewModel, Recording recording) {
        this.input = input;
        this.viewModel = viewModel;
        this.recording = recording;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseListViewModel model = viewModel.get();
        if (model != null) {
            String title = input.getText().toString().trim();
            recording.title = title.isEmpty() ? null : title;
            model.selectedRecording.setValue(recording);
            RecordViewModel repository = model.getRepository();
            repository.execute(new RecordingRunnable(repository, model.selectedRecording, model.shareErrorEvent, 1));
        }
        dialog.dismiss();
    }
}
