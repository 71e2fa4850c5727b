/*
 * Runs the pending upgrade steps and reports progress and outcome through two LiveData holders.
 * Under the upgrader's lock it raises the upgrading flag, applies each step whose version exceeds
 * the stored one, saves the version, and posts progress 50 and a null result. A failure is logged
 * and posted as the result instead, and the stored version stays unchanged. When no upgrade is
 * needed, nothing is posted to either holder.
 */
package app.upgrade;

import app.common.LogUtils;
import androidx.lifecycle.MutableLiveData;

import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.util.List;

public final class VersionUpgradeTask
        implements Runnable {
    public final VersionUpgrader upgrader;
    public final MutableLiveData result;
    public final MutableLiveData progress;

    public VersionUpgradeTask(VersionUpgrader upgrader, MutableLiveData result, MutableLiveData progress) {
        this.upgrader = upgrader;
        this.result = result;
        this.progress = progress;
    }

    @Override
    public final void run(){
        VersionUpgrader upgrader = this.upgrader;
        MutableLiveData result = this.result;
        MutableLiveData progress = this.progress;
        // Locking on the upgrader stops two tasks that share it from applying the steps at the
        // same time.
        synchronized (upgrader) {
            try {
                upgrader.upgrading = true;
                if (upgrader.isUpgradeNeeded()) {
                    int version = PreferencesManager.getInstance(upgrader.application.getApplicationContext()).getVersion();
                    List<VersionUpgrader.UpgradeStep> steps = upgrader.getSteps();
                    Integer lastCount = null;
                    int processed = 0;
                    int i = 0;
                    for (VersionUpgrader.UpgradeStep step : steps) {
                        if (version < step.getVersion().intValue()) {
                            step.apply(upgrader.application);
                            if (null == lastCount) {
                                // Steps are sorted by version, so the first pending step starts a
                                // run of pending steps to the end of the list. With six steps and
                                // a stored version of 225, that step is at index 3, lastCount is
                                // 3, and progress posts 13, 26, 40.
                                lastCount = steps.size() - i;
                            }
                            // Applying the pending steps fills the progress up to 40
                            int percent = 40 * ++processed / lastCount.intValue();
                            progress.postValue((Object) percent);
                        }
                        ++i;
                    }
                    // Save current version
                    PreferencesManager manager = PreferencesManager.getInstance(upgrader.application.getApplicationContext());
                    manager.version = 246;
                    manager.getEditor().putInt("Version", 246).apply();
                    progress.postValue((Object) 50);
                    result.postValue((Object) null);
                }
            } catch (Exception e) {
                LogUtils.error(upgrader.application, e);
                result.postValue(e);
            } finally {
                upgrader.upgrading = false;
            }
        }
    }
}
