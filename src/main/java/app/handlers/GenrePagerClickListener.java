/*
 * Opens the genre filter preferences screen on click and marks the preferences activity as having
 * changed settings.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.preferences.genre.filter.GenrePreferencesActivity;

import java.lang.ref.WeakReference;

public final class GenrePagerClickListener implements View.OnClickListener {

    public final PreferencesActivity activity;

    public GenrePagerClickListener(PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        final PreferencesActivity aliveActivity = this.activity;
        aliveActivity.startActivity(
                new Intent(aliveActivity, GenrePreferencesActivity.class));
        // The flag is set right after the screen starts, whether or not anything is later edited
        // there, as a fresh WeakReference to a boxed true.
        aliveActivity.preferencesChanged = new WeakReference<>(true);

    }

}
