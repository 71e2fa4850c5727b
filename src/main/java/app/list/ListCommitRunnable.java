package app.list;

import app.fragment2.BaseListFragment;

/**
 * Runs when a station list's new rows are committed: the playing station is highlighted again and
 * the list that follows the playing order returns to its top.
 */
public final class ListCommitRunnable implements Runnable {

    public final BaseListFragment fragment;
    public final int kind;

    public ListCommitRunnable(BaseListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.restoreSelection();
            fragment.scrollToTopIfNeeded();
        }
    }
}
