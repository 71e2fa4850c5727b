/*
 * Shows offset plus progress in a weakly held TextView while the user drags a SeekBar.
 */
package app.common;

import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class SeekBarLabelListener implements SeekBar.OnSeekBarChangeListener {
    public final WeakReference textViewRef;
    public final int offset;
    public SeekBarLabelListener(WeakReference textViewRef, int offset) {
        this.textViewRef = textViewRef;
        this.offset = offset;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes made in code are ignored, so the label has to be set separately when
        // the bar is initialised. Example: offset 1 and user progress 0 show "1".
        if (!fromUser) {
            return;
        }

        TextView textView = (TextView) textViewRef.get();
        if (textView != null) {
            textView.setText(String.valueOf(offset + progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
