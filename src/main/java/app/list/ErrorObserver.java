/*
 * Shows a snackbar for errors posted to a records fragment's error LiveData. onChanged casts each
 * value to Exception and shows its display message only when the fragment is attached, has an
 * activity, and the value is a non-null BaseCustomException.
 */
package app.list;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.common.SnackbarHelper;

import idu.com.radio.radyoturk.exception.BaseCustomException;

public final class ErrorObserver implements Observer {

    public final RecordsFragment fragment;

    @Override
    public final void onChanged(Object value) {
        Fragment this_ = this.fragment;
        Exception e = (Exception) value;
        if (this_.isAdded() && e != null && e instanceof BaseCustomException &&
            this_.getActivity() != null) {
            SnackbarHelper.showFragmentSnackbar(this_.getActivity(),
                ((BaseCustomException) e).getDisplayMessage(this_.getActivity()));
        }
    }

    public ErrorObserver(RecordsFragment fragment) {
        this.fragment = fragment;
    }
}
