/*
 * Adapts SyncManager.synchronize to Runnable so a thread or executor can start a sync, which
 * always begins with fixSsl false and posts progress and errors to the supplied LiveData.
 */
package app.navigation;

import androidx.lifecycle.MutableLiveData;

public final class SyncRunnable implements Runnable {
    public final SyncManager syncManager;
    public final MutableLiveData errorData;
    public final MutableLiveData progressData;

    public SyncRunnable(SyncManager syncManager, MutableLiveData errorData, MutableLiveData progressData) {
        this.syncManager = syncManager;
        this.errorData = errorData;
        this.progressData = progressData;
    }

    @Override
    public final void run() {
        this.syncManager.synchronize(this.errorData, this.progressData, false);
    }
}
