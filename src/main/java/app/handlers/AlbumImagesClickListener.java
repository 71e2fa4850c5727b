/*
 * Dialog click handler that saves the album-image choice already held in
 * activity.selectedAlbumImages. It sets the value on the activity's PreferencesManager, stores it
 * under "showAlbumImages", dismisses the dialog and flags settingsChanged.
 */
package app.handlers;

import android.content.DialogInterface;

import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.lang.ref.WeakReference;

public final class AlbumImagesClickListener implements DialogInterface.OnClickListener {

    public final PreferencesActivity activity;
    public final WeakReference weakDialog;

    public AlbumImagesClickListener(final PreferencesActivity activity,
                                    final WeakReference weakDialog) {
        this.activity = activity;
        this.weakDialog = weakDialog;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int i) {
        // Nothing happens, and the dialog stays open, when the weakly held dialog is gone or no
        // choice is stored.
        if (weakDialog.get() != null && (activity.selectedAlbumImages.get() != null)) {

            final PreferencesManager pMngr = activity.preferences;
            final int intValue = activity.selectedAlbumImages.get();
            pMngr.showAlbumImages = intValue;
            pMngr.getEditor().putInt("showAlbumImages", intValue).apply();
            dialog.dismiss();
            // Boolean.TRUE stays strongly reachable through the Boolean class, so get() on this
            // weak reference keeps returning it.
            activity.settingsChanged = new WeakReference<>(Boolean.TRUE);
        }
    }

}
