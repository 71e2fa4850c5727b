/*
 * Keeps one process-wide partial wake lock, created lazily through getInstance and released with
 * release.
 */
package alarm.support;

import android.content.Context;
import android.os.PowerManager;

import app.radio.MiscUtils;

public class WakeLockHolder {
    public PowerManager.WakeLock wakeLock;
    /**
     * volatile together with the second null check inside synchronized makes racing threads build
     * only one holder.
     */
    public static volatile WakeLockHolder instance = null;

    public static WakeLockHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (WakeLockHolder.class) {
                if (instance == null)
                    instance = new WakeLockHolder(context);
            }
        }
        return instance;
    }

    public WakeLockHolder(Context context) {
        // Any failure while creating the lock is swallowed and leaves wakeLock null, so release
        // then does nothing.
        try {
            if (wakeLock == null) {

                PowerManager.WakeLock lock = null;

                String TAG = null;
                if (MiscUtils.isHuawei()) {
                    TAG = "AudioMix";
                } else {
                    TAG = WakeLockHolder.class.getName();
                }

                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (pm != null) {
                    lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
                    // Not reference counted: a single release frees the lock however many times it
                    // was acquired.
                    lock.setReferenceCounted(false);
                }

                wakeLock = lock;
            }
        } catch (Exception ignored) {
        }
    }

    public void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
