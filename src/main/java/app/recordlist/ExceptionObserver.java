/*
 * One LiveData observer class whose type, fixed at construction, decides both how the target is
 * cast and how each emitted value is handled. Type 0 highlights a list item in a BaseListFragment
 * from a numeric string event while the fragment's view is resumed. Type 1 posts a SearchRunnable
 * to the background handler for a non-empty string event. Type 2 pushes the current and maximum
 * volume from playback info into a PlayerViewModel. Any other type shows a snackbar for a
 * BaseCustomException on a FavouritesFragment. If the target or value has the wrong type, the
 * matching cast throws ClassCastException.
 */
package app.recordlist;

import android.support.v4.media.session.MediaControllerCompat;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.common.HandlerDispatcher;
import app.common.OneTimeEvent;
import app.common.SnackbarHelper;
import app.db.LongUtils;
import app.fragment.FavouritesFragment;
import app.player.MainActivityBase;
import app.player.PlayerViewModel;
import app.player.SearchRunnable;

import idu.com.radio.radyoturk.exception.BaseCustomException;

public final class ExceptionObserver implements Observer {

    public final int type;

    public final Object target;

    public ExceptionObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                BaseListFragment fragment = (BaseListFragment) this.target;
                OneTimeEvent<String> content = (OneTimeEvent<String>) obj;
                LifecycleOwner activity = fragment.getViewLifecycleOwner();
                // Acts only while the fragment's view lifecycle is at least RESUMED, so events
                // that arrive while the view is paused or stopped are skipped rather than queued.
                if (activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED) && content != null) {
                    String string = content.getContent();
                    if (string != null) {
                        if (!string.isEmpty()) {
                            // The string must parse as a long, or NumberFormatException leaves
                            // onChanged. The parsed number goes through LongUtils.recordingIdFrom
                            // before the row is highlighted.
                            fragment.highlightItem(LongUtils.recordingIdFrom(Long.parseLong(string)));
                        }
                    }
                }
                break;
            case 1:
                MainActivityBase mainActivity = (MainActivityBase) this.target;
                OneTimeEvent<String> uuid = (OneTimeEvent<String>) obj;
                mainActivity.getClass();
                if (uuid != null) {
                    String uuidSearch = uuid.getContent();
                    if (uuidSearch != null && !uuidSearch.isEmpty()) {
                        PlayerViewModel viewModel = mainActivity.mainViewModel;
                        if (viewModel != null) {
                            HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
                            // The search runs off the observer's thread on the shared background
                            // handler. A null view model drops the request without any error.
                            dispatcher.postWithDelay(dispatcher.getBackgroundHandler(),
                                    new SearchRunnable(viewModel, true, uuidSearch), null);
                        }
                    }
                }
                break;
            case 2:
                PlayerViewModel vm = (PlayerViewModel) this.target;
                MediaControllerCompat.PlaybackInfo progress = (MediaControllerCompat.PlaybackInfo) obj;
                if (progress != null) {
                    vm.updateDimensions(progress.getCurrentVolume(), progress.getMaxVolume());
                } else {
                    // A null PlaybackInfo resets both values to 0 instead of keeping the last
                    // known volume.
                    vm.updateDimensions(0, 0);
                }
                break;
            default:
                Fragment favouritesFragment = (FavouritesFragment) this.target;
                Exception exception = (Exception) obj;
                // Nothing is shown once the fragment is detached, and exceptions other than
                // BaseCustomException are ignored.
                if (favouritesFragment.isAdded()) {
                    if (exception != null) {
                        if (exception instanceof BaseCustomException) {
                            if (favouritesFragment.getActivity() != null) {
                                SnackbarHelper.showFragmentSnackbar(favouritesFragment.getActivity(), ((BaseCustomException) exception).getDisplayMessage(favouritesFragment.getActivity()));
                            }
                        }
                    }
                }
                break;
        }
    }

}
