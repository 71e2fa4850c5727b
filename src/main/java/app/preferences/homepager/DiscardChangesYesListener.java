/*
 * Handles the yes button of the discard-changes dialog: it drops the unsaved state and then
 * repeats the back press so the screen can close.
 */
package app.preferences.homepager;

import android.content.DialogInterface;

import idu.com.radio.radyoturk.ui.preferences.homepager.HomePagerPreferencesFragment;

public final class DiscardChangesYesListener implements DialogInterface.OnClickListener {
    public final HomePagerPreferencesFragment fragment;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        HomePagerPreferencesFragment homePagerPreferencesFragment = this.fragment;
        HomePagerViewModel homePagerViewModel = homePagerPreferencesFragment.viewModel;
        // Dirty is cleared only once stations have loaded. Then the repeated back press reaches
        // DiscardChangesBackCallback as clean, and it lets the activity go back.
        if (homePagerViewModel.stations.getValue() != null && homePagerViewModel.dirty.getValue() != null && homePagerViewModel.dirty.getValue().booleanValue()) {
            homePagerViewModel.dirty.setValue(Boolean.FALSE);
        }
        // Dismissing before the back press keeps the dialog from outliving the screen.
        dialogInterface.dismiss();
        homePagerPreferencesFragment.requireActivity().onBackPressed();
    }

    public DiscardChangesYesListener(HomePagerPreferencesFragment homePagerPreferencesFragment) {
        this.fragment = homePagerPreferencesFragment;
    }
}
