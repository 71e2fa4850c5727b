/*
 * Keeps one process-wide partial wake lock, created lazily through getInstance with the first
 * caller's context. The lock is not reference-counted, so one release frees it however often it
 * was acquired. If creation fails, the lock stays null and ensureWakeLock tries again.
 */
package playback;

import android.content.Context;
import android.os.PowerManager;

import app.radio.MiscUtils;

public class WakeLockHolder {
    public PowerManager.WakeLock wakeLock;
    public volatile static WakeLockHolder instance;
    public final Context context;

    public WakeLockHolder(Context context) {
        this.context = context;
        // If creating the lock throws, the exception is swallowed and wakeLock stays null until
        // ensureWakeLock retries.
        try {
            String tag = WakeLockHolder.class.getName();
            if (wakeLock == null) {
                // When the MiscUtils device check passes, a fixed alternative tag is used instead
                // of the class name.
                if (MiscUtils.isHuawei())
                    tag = "AudioMix";

                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
                    wakeLock.setReferenceCounted(false);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Creates the lock again if it could not be created before.
     */
    public void ensureWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakeLockHolder.class.getName());
                wakeLock.setReferenceCounted(false);
            }
        }
    }

    public static WakeLockHolder getInstance(Context context) {
        // Double-checked locking on the volatile field creates the holder only once; contexts
        // passed in later calls are ignored.
        if (instance == null) {
            synchronized (WakeLockHolder.class) {
                if (instance == null) {
                    instance = new WakeLockHolder(context);
                }
            }
        }
        return instance;
    }

    public void releaseWakeLock() {
        PowerManager.WakeLock wakeLock = this.wakeLock;
        // Release is skipped when no lock exists or it is not held, so repeated calls do nothing.
        if (wakeLock != null && wakeLock.isHeld()) {
            this.wakeLock.release();
        }
    }
}
