package alarm.support;

import androidx.lifecycle.Observer;

import app.common.OneTimeEvent;
import app.common.SnackbarHelper;
import app.db.Recording;
import app.image.ImageLoader;
import app.preferences.homepager.HomePagerViewModel;
import app.recordlist.BaseListFragment;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.exception.BaseCustomException;
import idu.com.radio.radyoturk.exception.SuccessException;

/**
 * kind picks the owner. 1: a recordings list hears that a recording became a favourite, and offers
 * to undo it; a refusal is shown. 3: the home tabs' view model hears its save ended without an
 * error, so nothing waits to be saved any more.
 */
public final class ResultObserver implements Observer {

    public final Object target;
    public final int kind;

    public ResultObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 1: {
                BaseListFragment fragment = (BaseListFragment) target;
                Exception result = value != null ? ((OneTimeEvent<Exception>) value).getContent() : null;
                if (result == null || fragment.getActivity() == null) {
                    return;
                }
                Recording recording = fragment.viewModel != null ? fragment.viewModel.selectedRecording.getValue() : null;
                if (result instanceof SuccessException) {
                    if (recording != null) {
                        ImageLoader.showFavouriteAddedItem(fragment.requireActivity().findViewById(R.id.snackbar), recording,
                                () -> fragment.updateRecording(recording));
                    }
                } else if (result instanceof BaseCustomException) {
                    SnackbarHelper.showFragmentSnackbar(fragment.getActivity(), ((BaseCustomException) result).getDisplayMessage(fragment.getActivity()));
                }
                fragment.onTitleChanged();
                break;
            }
            default: {
                if (value == null) {
                    ((HomePagerViewModel) target).dirty.setValue(Boolean.FALSE);
                }
                break;
            }
        }
    }
}
