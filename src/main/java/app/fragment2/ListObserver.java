/*
 * Observer whose kind picks the target. Kind 0 passes a loaded station list to a list fragment's
 * showItems. Kind 1 shows or hides and enables the record button of MainActivityBase from a
 * Boolean. Any other kind reports the outcome of a StartupViewModel step, where a null exception
 * means success.
 */
package app.fragment2;

import android.view.View;
import android.util.Pair;

import androidx.lifecycle.Observer;

import app.common.OneTimeEvent;
import app.db.Radio;
import app.player.MainActivityBase;
import startup.StartupViewModel;

import idu.com.radio.radyoturk.R;

import java.util.List;

public final class ListObserver implements Observer {
    public final int kind;
    public final Object target;

    public ListObserver(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(final Object o) {
        // Alpha for a disabled record button, out of 255.
        int n = 100;
        switch (this.kind) {
            case 0: {
                ((BaseListFragment)this.target).showItems((List<Radio>)o);
                return;
            }
            case 1: {
                final MainActivityBase target = (MainActivityBase)this.target;
                final boolean b = (Boolean)o;
                // When recording is unavailable, the button is invisible and keeps its space in the
                // layout instead of collapsing.
                target.setConstraintValue(R.id.expanded, R.id.player_button_record, b ? View.VISIBLE : View.INVISIBLE);
                target.recordButton.setVisibility(!b ? View.INVISIBLE : View.VISIBLE);
                target.recordButton.setEnabled(b);
                target.recordButton.setImageAlpha(b ? 255 : n);
                return;
            }
            default: {
                final StartupViewModel startupViewModel = (StartupViewModel)this.target;
                final Exception ex = (Exception)o;
                if (ex != null) {
                    // On failure, progress is posted as 100 with the failure text and the
                    // exception goes out as a one-time analytics event; on success startSyncIfDue
                    // runs instead.
                    startupViewModel.progressState.postValue(new Pair<>(100, R.string.upgrade_failed));
                    startupViewModel.analyticsError.postValue(new OneTimeEvent<>(ex));
                }
                else {
                    startupViewModel.startSyncIfDue();
                }
                return;
            }
        }
    }
}
