/*
 * Observer whose kind picks both the target type and the reaction. Kind 0 handles a list
 * fragment's saveError events, which carry the result of adding a favourite. Any other kind
 * enables or dims the skipPreviousButton of MainActivityBase from a Boolean.
 */
package app.fragment2;

import androidx.lifecycle.Observer;

import app.common.OneTimeEvent;
import app.common.SnackbarHelper;
import app.db.Radio;
import app.image.ImageLoader;
import app.player.MainActivityBase;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.exception.BaseCustomException;
import idu.com.radio.radyoturk.exception.SuccessException;

public final class ErrorObserver implements Observer {
    public final int kind;
    public final Object target;

    public ErrorObserver(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(final Object o) {
        switch (this.kind) {
            case 0: {
                final BaseListFragment fragment = (BaseListFragment)this.target;
                final OneTimeEvent event = (OneTimeEvent)o;
                if (event != null) {
                    final Exception e = (Exception)event.getContent();
                    if (e != null) {
                        // A SuccessException marks a finished task: the selected station goes to
                        // showFavouriteRemoved with a DeferredAction that calls playItem on it
                        // again, toggling its favourite back.
                        if (e instanceof SuccessException) {
                            if (fragment.getActivity() != null && fragment.viewModel.selectedItem.getValue() != null) {
                                final Radio radio = fragment.viewModel.selectedItem.getValue();
                                if (radio != null) {
                                    final DeferredAction callback = new DeferredAction(fragment, radio, 0);
                                    ImageLoader.showFavouriteRemoved(fragment.requireActivity().findViewById(R.id.snackbar), radio, callback);
                                }
                            }
                        }
                        else if (e instanceof BaseCustomException && fragment.getActivity() != null) {
                            SnackbarHelper.showFragmentSnackbar(fragment.getActivity(), ((BaseCustomException)e).getDisplayMessage(fragment.getActivity()));
                        }
                        // Runs for every non-null exception, success or not, so the selected row
                        // is rebound either way.
                        fragment.refresh();
                    }
                }
                return;
            }
            default: {
                final MainActivityBase target = (MainActivityBase)this.target;
                final boolean b = (Boolean)o;
                target.skipPreviousButton.setEnabled(b);
                // Alpha 255 is fully opaque; 100 of 255 leaves a disabled button at about 39%
                // opacity.
                target.skipPreviousButton.setImageAlpha(b ? 255 : 100);
                return;
            }
        }
    }
}
