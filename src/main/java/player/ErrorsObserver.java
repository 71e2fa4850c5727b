package player;

import androidx.lifecycle.Observer;

import app.common.SnackbarHelper;
import idu.com.radio.radyoturk.exception.BaseCustomException;
import idu.com.radio.radyoturk.ui.preferences.homepager.HomePagerPreferencesFragment;

/**
 * The home tabs screen's save result: null means saved and leaves the screen; a refusal the user
 * can act on is shown, other errors are dropped.
 */
public final class ErrorsObserver implements Observer<Exception> {

    public final HomePagerPreferencesFragment fragment;
    public final int kind;

    public ErrorsObserver(HomePagerPreferencesFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Exception error) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (error == null) {
            fragment.requireActivity().onBackPressed();
        } else if (error instanceof BaseCustomException) {
            SnackbarHelper.showFragmentSnackbar(fragment.getActivity(), ((BaseCustomException) error).getDisplayMessage(fragment.getActivity()));
        }
    }
}
