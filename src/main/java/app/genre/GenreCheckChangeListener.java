package app.genre;

import android.widget.CompoundButton;

import idu.com.radio.radyoturk.preferences.genre.filter.GenreFilterAdapter;

/**
 * A genre's visibility switch was flipped by the user (not by binding): the screen is told which
 * row and how.
 */
public final class GenreCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final GenreFilterAdapter.GenreViewHolder holder;
    public final GenreFilterAdapter.GenreToggleListener listener;

    public GenreCheckChangeListener(GenreFilterAdapter.GenreViewHolder holder, GenreFilterAdapter.GenreToggleListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!holder.suppressListener && listener != null) {
            listener.onGenreToggled(holder.getAdapterPosition(), isChecked);
        }
    }
}
