/*
 * Runs a deferred call chosen by kind. Kind 0 calls BaseListFragment.playItem on a station again,
 * toggling its favourite; ErrorObserver uses this as its snackbar callback. Any other kind calls
 * clearCurrentItem on a MainActivityBase with the stored LongUtils argument.
 */
package app.fragment2;

import app.db.LongUtils;
import app.db.Radio;
import app.player.MainActivityBase;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public DeferredAction(final Object target, final Object o, final int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = o;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final BaseListFragment fragment = (BaseListFragment)this.target;
                final Radio radio = (Radio)this.arg;
                fragment.playItem(radio);
                return;
            }
            default: {
                final MainActivityBase target = (MainActivityBase)this.target;
                final LongUtils longUtils = (LongUtils)this.arg;
                target.clearCurrentItem(longUtils);
                return;
            }
        }
    }
}
