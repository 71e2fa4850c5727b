/*
 * Observer whose kind picks the target. Kind 0 handles a list fragment's loadError events, which
 * carry the result of removing a favourite. Kind 1 starts or stops the record button's blinking on
 * MainActivityBase from a Boolean. Any other kind posts an upgrade progress value to
 * StartupViewModel.
 */
package app.fragment2;

import android.util.Pair;
import android.view.animation.AlphaAnimation;

import androidx.lifecycle.Observer;

import app.common.OneTimeEvent;
import app.common.SnackbarHelper;
import app.common.ThemeHelper;
import app.db.Radio;
import app.image.ImageLoader;
import app.player.MainActivityBase;
import startup.StartupViewModel;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.exception.BaseCustomException;
import idu.com.radio.radyoturk.exception.SuccessException;

public final class ResultObserver implements Observer {
    public final int kind;
    public final Object target;

    public ResultObserver(final Object target, final int kind) {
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
                        // On success the selected station goes to showFavouriteAdded with a
                        // ShowItemRunnable that calls playItem on it, toggling the favourite
                        // again.
                        if (e instanceof SuccessException) {
                            if (fragment.getActivity() != null && fragment.viewModel.selectedItem.getValue() != null) {
                                final Radio radio = fragment.viewModel.selectedItem.getValue();
                                if (radio != null) {
                                    final ShowItemRunnable callback = new ShowItemRunnable(fragment, radio);
                                    ImageLoader.showFavouriteAdded(fragment.requireActivity().findViewById(R.id.snackbar), radio, callback);
                                }
                            }
                        }
                        else if (e instanceof BaseCustomException && fragment.getActivity() != null) {
                            SnackbarHelper.showFragmentSnackbar(fragment.getActivity(), ((BaseCustomException)e).getDisplayMessage(fragment.getActivity()));
                        }
                        // Rebinds the selected row after any non-null exception; unlike
                        // ErrorObserver, this calls refreshTitle directly, not refresh.
                        fragment.refreshTitle();
                    }
                }
                return;
            }
            case 1: {
                final MainActivityBase target = (MainActivityBase)this.target;
                if ((Boolean)o) {
                    // Starts only when no animation is attached, so repeated true values do not
                    // restart the blink.
                    if (target.recordButton.getAnimation() == null) {
                        target.recordButton.setColorFilter(ThemeHelper.resolveThemeColor(target, R.attr.themeColorMediaButtonRecording));
                        // Alpha goes from 0 to 1 over 800 ms. Repeat mode 2 is Animation.REVERSE
                        // and a count of -1 is INFINITE, so the button fades in and out in a 1.6 s
                        // cycle until stopped.
                        target.fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
                        target.fadeAnimation.setDuration(800L);
                        target.fadeAnimation.setRepeatMode(2);
                        target.fadeAnimation.setRepeatCount(-1);
                        target.recordButton.startAnimation(target.fadeAnimation);
                    }
                }
                else if (target.recordButton.getAnimation() != null) {
                    target.recordButton.setColorFilter(ThemeHelper.resolveThemeColor(target, R.attr.themeColorMediaButton));
                    target.fadeAnimation.cancel();
                    target.fadeAnimation.reset();
                    target.fadeAnimation = null;
                    target.recordButton.clearAnimation();
                }
                return;
            }
            default: {
                final StartupViewModel target2 = (StartupViewModel)this.target;
                final Integer progress = (Integer)o;
                // The integer is posted as progress, paired with the in-progress text.
                target2.progressState.postValue(new Pair<>(progress, R.string.upgrade_inprogress));
                return;
            }
        }
    }
}
