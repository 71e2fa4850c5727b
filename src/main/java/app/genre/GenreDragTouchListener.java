/*
 * Reacts only to the first finger going down on the handle, and only while the holder has a drag
 * listener.
 */
package app.genre;

import android.view.MotionEvent;
import android.view.View;

import idu.com.radio.radyoturk.preferences.genre.filter.GenreFilterAdapter;

/**
 * Touching a genre's drag handle starts dragging its row.
 */
public final class GenreDragTouchListener implements View.OnTouchListener {

    public final GenreFilterAdapter.GenreViewHolder holder;

    public GenreDragTouchListener(GenreFilterAdapter.GenreViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && holder.dragListener != null) {
            holder.dragListener.onStartDrag(holder);
        }
        // Returning false leaves the event unconsumed, so the handle's other touch handling still
        // runs.
        return false;
    }
}
