/*
 * Runnable that calls playItem on its stored station, handed by ResultObserver to
 * showFavouriteAdded so the favourite can be toggled again.
 */
package app.fragment2;

import app.db.Radio;

public final class ShowItemRunnable implements Runnable {
    public final Radio item;
    public final BaseListFragment fragment;

    public ShowItemRunnable(final BaseListFragment fragment, final Radio item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void run() {
        final BaseListFragment fragment = this.fragment;
        final Radio item = this.item;
        fragment.playItem(item);
    }
}
