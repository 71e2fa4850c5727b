/*
 * Intercepts back presses on the home-page preferences screen so unsaved edits are not lost
 * silently. While the view model's dirty flag is true, it shows a discard-changes dialog that
 * cannot be cancelled. Choosing yes goes to DiscardChangesYesListener, which clears the flag and
 * presses back again. On that second press this callback finds the screen clean, disables itself
 * and forwards the press to the activity.
 */
package app.preferences.homepager;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.common.ThemeHelper;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.ui.preferences.homepager.HomePagerPreferencesFragment;

public class DiscardChangesBackCallback extends OnBackPressedCallback {
    public final HomePagerPreferencesFragment fragment;

    /**
     * The flag is the callback's initial enabled state, passed straight to OnBackPressedCallback.
     */
    public DiscardChangesBackCallback(HomePagerPreferencesFragment homePagerPreferencesFragment, boolean z) {
        super(z);
        this.fragment = homePagerPreferencesFragment;
    }

    @Override // androidx.activity.OnBackPressedCallback
    public void handleOnBackPressed() {
        // A dirty value of null, as before any edit, counts as clean.
        if (this.fragment.viewModel.dirty.getValue() != null && this.fragment.viewModel.dirty.getValue().booleanValue()) {
            HomePagerPreferencesFragment homePagerPreferencesFragment = this.fragment;
            // unsaved changes: ask before leaving
            if (homePagerPreferencesFragment.getActivity() != null && homePagerPreferencesFragment.viewModel.dirty.getValue() != null && homePagerPreferencesFragment.viewModel.dirty.getValue().booleanValue()) {
                FragmentActivity activity = homePagerPreferencesFragment.getActivity();
                int dialogTheme = ThemeHelper.getDialogTheme(homePagerPreferencesFragment.getActivity());
                Context context = new ContextThemeWrapper(activity, dialogTheme);
                AlertDialog.Builder params = new AlertDialog.Builder(context);
                params.setTitle(homePagerPreferencesFragment.getResources().getText(R.string.fragment_preferences_genre_filter_discard_changes_title));
                params.setMessage(homePagerPreferencesFragment.getResources().getText(R.string.fragment_preferences_genre_filter_discard_changes_message));
                DiscardChangesYesListener yesListener = new DiscardChangesYesListener(homePagerPreferencesFragment);
                params.setPositiveButton(context.getText(R.string.fragment_preferences_genre_filter_discard_changes_yes), yesListener);
                params.setNegativeButton(context.getText(R.string.fragment_preferences_genre_filter_discard_changes_no), DismissOnlyListener.INSTANCE);
                // Not cancellable, so the user must answer yes or no; no only dismisses the dialog
                // and stays on the screen.
                params.setCancelable(false);
                params.show();
            }
        } else if (isEnabled()) {
            // The callback disables itself before calling onBackPressed so the dispatcher skips
            // it; otherwise the same call would land here again and loop.
            setEnabled(false);
            this.fragment.requireActivity().onBackPressed();
        }
    }
}
