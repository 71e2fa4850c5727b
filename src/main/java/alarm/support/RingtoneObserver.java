/*
 * An Observer shared by two fragments, chosen by kind. Kind 0 stores the emitted string as the
 * ringtone adapter's selected URI. Any other kind shows a BaseCustomException's display message as
 * a snackbar for a FavouritesFragment.
 */
package alarm.support;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.common.SnackbarHelper;
import app.list.FavouritesFragment;
import idu.com.radio.radyoturk.exception.BaseCustomException;

public final class RingtoneObserver implements Observer {
    public final Object target;
    public final int kind;

    public RingtoneObserver(Fragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                RingtonePickerFragment fragment = (RingtonePickerFragment) target;
                fragment.ringtoneAdapter.selectedUri = (String) obj;
                break;
            default:
                FavouritesFragment fragment1 = (FavouritesFragment) target;
                Exception exception = (Exception) obj;
                // Acts only while the fragment is added and has an activity. A null value or any
                // other exception type is ignored.
                if (fragment1.isAdded() && exception != null && exception instanceof BaseCustomException && fragment1.getActivity() != null) {
                    SnackbarHelper.showFragmentSnackbar(fragment1.getActivity(),
                            ((BaseCustomException) exception).getDisplayMessage(fragment1.getActivity()));
                }
                break;
        }
    }
}
