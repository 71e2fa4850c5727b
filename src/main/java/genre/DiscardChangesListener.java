package genre;

import android.content.DialogInterface;

import idu.com.radio.radyoturk.preferences.genre.filter.GenrePreferencesFragment;

/**
 * "Discard" in the genre filter's leave dialog: the unsaved order is dropped and the screen is
 * left.
 */
public final class DiscardChangesListener implements DialogInterface.OnClickListener {

    public final GenrePreferencesFragment fragment;

    public DiscardChangesListener(GenrePreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.viewModel.canSave.setValue(Boolean.FALSE);
        fragment.requireActivity().onBackPressed();
    }
}
