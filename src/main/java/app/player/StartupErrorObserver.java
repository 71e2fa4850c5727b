package app.player;

import android.util.Pair;

import androidx.lifecycle.Observer;

import app.common.OneTimeEvent;

import idu.com.radio.radyoturk.R;

import startup.StartupViewModel;

/**
 * Watches the sync's outcome: an exception is reported once through errorState, which offers a
 * retry; null means the sync stored its data and the start goes on.
 */
public final class StartupErrorObserver implements Observer<Exception> {

    public final StartupViewModel viewModel;
    public final int kind;

    public StartupErrorObserver(StartupViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void onChanged(Exception exception) {
        if (exception != null) {
            viewModel.progressState.postValue(new Pair<>(100, R.string.synchronize_failed));
            viewModel.errorState.postValue(new OneTimeEvent<>(exception));
        } else {
            viewModel.disclaimerAccepted.postValue(true);
        }
    }
}
