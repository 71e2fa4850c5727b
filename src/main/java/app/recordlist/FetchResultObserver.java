/*
 * LiveData observer whose type, chosen at construction, decides the target and how each value is
 * handled. Type 0 reports a fetch result on a BaseListFragment: a SuccessException offers a
 * snackbar action on the selected recording, and a BaseCustomException shows its display message.
 * In both cases a non-null result ends with onTitleChanged. Type 1 loads the player's navigation
 * list from a NavigationState event on the main activity. Any other type stores a non-null
 * PlaybackSnapshot as the current station and then posts a StateUpdateTask with the current error
 * flag to the background handler.
 */
package app.recordlist;

import androidx.lifecycle.Observer;

import app.common.HandlerDispatcher;
import app.common.OneTimeEvent;
import app.common.SnackbarHelper;
import app.db.Recording;
import app.image.ImageLoader;

import app.navigation.StationViewModel;
import app.player.MainActivityBase;
import app.player.PlayerViewModel;
import app.player.StateUpdateTask;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.exception.BaseCustomException;
import idu.com.radio.radyoturk.exception.SuccessException;

public final class FetchResultObserver implements Observer {

    public final Object target;

    public final int type;

    public FetchResultObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                BaseListFragment fragment = (BaseListFragment) this.target;
                OneTimeEvent<Exception> fetchResult = (OneTimeEvent<Exception>) obj;
                fragment.getClass();
                if (fetchResult != null) {
                    Exception result = fetchResult.getContent();
                    if (result != null) {
                        // On success, if a recording is selected and l() is non-null, a
                        // favourite-removed snackbar is shown with an action bound to that
                        // recording; the undo toggles it back, as the removal cleared its
                        // favourite flag.
                        if (result instanceof SuccessException) {
                            if (fragment.getActivity() != null) {
                                if (fragment.viewModel.selectedRecording.getValue() != null) {
                                    Recording displayedRecording = fragment.viewModel.selectedRecording.getValue();
                                    if (displayedRecording != null) {
                                        // The recording is captured when the snackbar is built, so
                                        // the action works on that recording even if the selection
                                        // changes afterwards.
                                        Runnable onclick = () -> fragment.updateRecording(displayedRecording);
                                        ImageLoader.showFavouriteRemovedItem(fragment.requireActivity().findViewById(R.id.snackbar), displayedRecording, onclick);
                                    }
                                }
                            }
                        } else if (result instanceof BaseCustomException) {
                            if (fragment.getActivity() != null) {
                                SnackbarHelper.showFragmentSnackbar(fragment.getActivity(), ((BaseCustomException) result).getDisplayMessage(fragment.getActivity()));
                            }
                        }
                        // Runs for every non-null result, including exceptions of neither type,
                        // which otherwise show nothing.
                        fragment.onTitleChanged();
                    }
                }
                break;
            case 1:
                MainActivityBase activity = (MainActivityBase) this.target;
                OneTimeEvent<StationViewModel.NavigationState> event =
                        (OneTimeEvent<StationViewModel.NavigationState>) obj;
                activity.getClass();
                if (event != null) {
                    StationViewModel.NavigationState state = event.getContent();
                    PlayerViewModel vm1 = activity.mainViewModel;
                    // A missing view model or empty event content skips loading without any error.
                    if (vm1 != null && state != null) {
                        vm1.player.loadNavigationList(state);
                    }
                }
                break;
            default:
                PlayerViewModel playerViewModel = (PlayerViewModel) this.target;
                app.navigation.PlayerViewModel.PlaybackSnapshot entry = (app.navigation.PlayerViewModel.PlaybackSnapshot) obj;
                if (entry != null) {
                    // A null snapshot keeps the previous station, but the state update below still
                    // runs.
                    playerViewModel.currentStation = entry;
                }
                // Only a stored TRUE counts as an error; a null or false value gives false.
                boolean hasError = playerViewModel.isError.getValue() != null && playerViewModel.isError.getValue() == Boolean.TRUE;
                StateUpdateTask stateUpdater = new StateUpdateTask(playerViewModel, hasError, 1);
                HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
                // The task is posted to the background handler, so the state update happens after
                // this observer has returned.
                dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), stateUpdater, null);
                break;
        }
    }
}
