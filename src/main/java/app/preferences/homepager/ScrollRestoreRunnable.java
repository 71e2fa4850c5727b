/*
 * Restores the station list's saved scroll position from the fragment's stored layout-manager
 * state.
 */
package app.preferences.homepager;

import android.os.Parcelable;

import idu.com.radio.radyoturk.ui.preferences.homepager.HomePagerPreferencesFragment;

public final class ScrollRestoreRunnable implements Runnable {
    public final HomePagerPreferencesFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        HomePagerPreferencesFragment homePagerPreferencesFragment = this.fragment;
        Parcelable listState = homePagerPreferencesFragment.listState;
        // Nothing happens without a layout manager or saved state; posting this after the adapter
        // is filled lets the restore apply to real rows.
        if (homePagerPreferencesFragment.recyclerView.getLayoutManager() != null && listState != null) {
            homePagerPreferencesFragment.recyclerView.getLayoutManager().onRestoreInstanceState(listState);
        }
    }

    public ScrollRestoreRunnable(HomePagerPreferencesFragment homePagerPreferencesFragment) {
        this.fragment = homePagerPreferencesFragment;
    }
}
