/*
 * Records the row tapped in a single-choice dialog by storing its index on the preferences screen,
 * wrapped in a WeakReference, where the screen can read it later.
 */
package app.handlers;

import android.content.DialogInterface;

import idu.com.radio.radyoturk.PreferencesActivity;

public final class ChoiceSelectedListener implements DialogInterface.OnClickListener {
    public final PreferencesActivity preferences;

    public ChoiceSelectedListener(final PreferencesActivity preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        (preferences).selectedAlbumImages = new java.lang.ref.WeakReference<>(Integer.valueOf(which));
    }
}
