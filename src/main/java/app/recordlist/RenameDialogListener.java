/*
 * Dialog click handler for renaming. It trims the entered text and writes it as the recording's
 * title, publishes the recording as the selected one, saves it through the repository with a
 * SaveAlarmTask, then dismisses the dialog. If the weakly held view model has been collected,
 * nothing is saved, but the dialog still closes.
 */
package app.recordlist;

import android.content.DialogInterface;
import android.widget.EditText;

import java.lang.ref.WeakReference;

import app.db.Recording;
import app.navigation.RecordViewModel;
import app.navigation.SaveAlarmTask;

public final class RenameDialogListener implements DialogInterface.OnClickListener {

    public final EditText input;

    public final WeakReference listenerRef;

    public final Recording recording;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText input = this.input;
        WeakReference listenerRef = this.listenerRef;
        Recording recording = this.recording;
        // The text is trimmed, so an entry of only spaces becomes an empty title, which bindName
        // then shows as the radio's name.
        String name = input.getText().toString().trim();
        BaseListViewModel vm = (BaseListViewModel) listenerRef.get();
        if (vm != null) {
            vm.getClass();
            recording.title = name;
            vm.selectedRecording.setValue(recording);
            RecordViewModel vm2 = vm.getRepository();
            vm2.getClass();
            vm2.execute(new SaveAlarmTask(vm2, vm.selectedRecording, vm.playErrorEvent));
        }
        dialog.dismiss();
    }

    public RenameDialogListener(EditText input, WeakReference listenerRef, Recording recording) {
        this.input = input;
        this.listenerRef = listenerRef;
        this.recording = recording;
    }

}
