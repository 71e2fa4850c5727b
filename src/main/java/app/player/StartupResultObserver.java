package app.player;

import android.util.Pair;

import androidx.lifecycle.Observer;

import idu.com.radio.radyoturk.R;

import startup.StartupViewModel;

/**
 * Watches the sync's progress and shows it on the splash with the synchronizing text.
 */
public final class StartupResultObserver implements Observer<Integer> {

    public final StartupViewModel viewModel;
    public final int kind;

    public StartupResultObserver(StartupViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void onChanged(Integer progress) {
        if (progress != null) {
            viewModel.progressState.postValue(new Pair<>(progress, R.string.synchronize_inprogress));
        }
    }
}
