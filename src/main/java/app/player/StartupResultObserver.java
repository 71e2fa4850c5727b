package app.player;

import android.util.Pair;

import androidx.lifecycle.Observer;

import idu.com.radio.radyoturk.R;

import startup.StartupViewModel;

/**
 * kind picks the owner. 0: a MainActivityBase watching isMuted, which dims the volume control
 * while the stream is muted. Any other kind: a StartupViewModel watching the sync's progress, shown
 * on the splash with the synchronizing text.
 */
public final class StartupResultObserver implements Observer {

    public final int kind;
    public final Object owner;

    public StartupResultObserver(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0:
                ((MainActivityBase) owner).volumeControl.setAlpha(Boolean.TRUE.equals(value) ? 0.5f : 1f);
                break;
            default:
                if (value != null) {
                    ((StartupViewModel) owner).progressState.postValue(new Pair<>((Integer) value, R.string.synchronize_inprogress));
                }
                break;
        }
    }
}
