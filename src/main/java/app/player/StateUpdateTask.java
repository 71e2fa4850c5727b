package app.player;

import app.navigation.PlayerViewModel.PlaybackSnapshot;
import idu.com.radio.radyoturk.service.RadioPlayerService;

/**
 * Carries the session's last playback state (PlayerViewModel.currentStation) into the player
 * screen's live data (kind 1), on the background handler. Each value is posted only when it
 * changed; hadError is whether the screen showed an error before.
 */
public final class StateUpdateTask implements Runnable {

    public final PlayerViewModel viewModel;
    public final boolean hadError;
    public final int kind;

    public StateUpdateTask(PlayerViewModel viewModel, boolean hadError, int kind) {
        this.viewModel = viewModel;
        this.hadError = hadError;
        this.kind = kind;
    }

    @Override
    public void run() {
        PlaybackSnapshot state = viewModel.currentStation;
        if (state == null) {
            return;
        }
        boolean error = RadioPlayerService.isErrorState(state.state);
        if (error != hadError) {
            viewModel.isError.postValue(error);
        }
        if (!Boolean.valueOf(state.isPlaying).equals(viewModel.isPlaying.getValue())) {
            viewModel.isPlaying.postValue(state.isPlaying);
        }
        if (!Boolean.valueOf(state.isLoading).equals(viewModel.isBuffering.getValue())) {
            viewModel.isBuffering.postValue(state.isLoading);
        }
        // isShuffled is what the record button's pulse follows: the service's recording flag.
        if (!Boolean.valueOf(state.isLive).equals(viewModel.isShuffled.getValue())) {
            viewModel.isShuffled.postValue(state.isLive);
        }
    }
}
