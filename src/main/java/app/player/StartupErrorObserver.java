package app.player;

import android.util.Pair;

import androidx.lifecycle.Observer;

import app.common.OneTimeEvent;

import idu.com.radio.radyoturk.R;

import startup.StartupViewModel;

/**
 * kind picks the owner. 0: a MainActivityBase watching isPlaying, which switches the play buttons.
 * Any other kind: a StartupViewModel watching the sync's outcome, where an exception is reported
 * once through errorState (the splash offers a retry) and null lets the start go on.
 */
public final class StartupErrorObserver implements Observer {

    public final int kind;
    public final Object owner;

    public StartupErrorObserver(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0:
                ((MainActivityBase) owner).updatePlayState(Boolean.TRUE.equals(value));
                break;
            default:
                StartupViewModel viewModel = (StartupViewModel) owner;
                Exception exception = (Exception) value;
                if (exception != null) {
                    viewModel.progressState.postValue(new Pair<>(100, R.string.synchronize_failed));
                    viewModel.errorState.postValue(new OneTimeEvent<>(exception));
                } else {
                    viewModel.disclaimerAccepted.postValue(true);
                }
                break;
        }
    }
}
