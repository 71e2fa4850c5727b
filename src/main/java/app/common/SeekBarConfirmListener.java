/*
 * On a dialog button click, adds offset to the current SeekBar progress and passes the sum to an
 * IntCallback, reading both the callback and the SeekBar through weak references.
 */
package app.common;

import android.content.DialogInterface;
import android.widget.SeekBar;

import java.lang.ref.WeakReference;

/** A dialog action button listener which applies a SeekBar integer result to a callback. */
public final class SeekBarConfirmListener implements DialogInterface.OnClickListener {
    public final int offset;
    public final WeakReference callbackRef;
    public final WeakReference seekBarRef;

    public SeekBarConfirmListener(WeakReference callbackRef,
                                  WeakReference seekBarRef, int offset) {
        this.callbackRef = callbackRef;
        this.seekBarRef = seekBarRef;
        this.offset = offset;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        WeakReference callbackRef = this.callbackRef;
        WeakReference seekBarRef = this.seekBarRef;
        int offset = this.offset;
        // The references are raw, so a referent of another type throws on these casts. If either
        // referent has been collected, the click does nothing. Example: progress 7 and offset 1
        // deliver 8.
        IntCallback callback = (IntCallback) callbackRef.get();
        SeekBar seekBar = (SeekBar) seekBarRef.get();
        if (callback != null && seekBar != null) {
            callback.onValue(seekBar.getProgress() + offset);
        }
    }
}
