/*
 * On each change, onChange reads the stream's volume and passes it, with the stream's maximum, to
 * the listener, but only if it differs from the last value passed. The audio manager is held
 * weakly; once it is collected, changes are ignored.
 */
package volume;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import app.player.VolumeChangeListener;

import java.lang.ref.WeakReference;

/**
 * Watches the system settings and reports the stream's volume whenever it changes.
 */
public class VolumeContentObserver extends ContentObserver {

    public final WeakReference<AudioManager> audioManagerRef;
    public final int stream;
    public final VolumeChangeListener listener;
    /**
     * A stream volume is never negative, so the first reading always reaches the listener.
     */
    public int lastVolume = -1;

    public VolumeContentObserver(Handler handler, WeakReference<AudioManager> audioManagerRef, int stream, VolumeChangeListener listener) {
        super(handler);
        this.audioManagerRef = audioManagerRef;
        this.stream = stream;
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        AudioManager audioManager = audioManagerRef.get();
        if (audioManager != null && listener != null) {
            int volume = audioManager.getStreamVolume(stream);
            // onChange can fire while this stream's volume stays the same; equal readings are
            // dropped here.
            if (volume != lastVolume) {
                lastVolume = volume;
                listener.onVolumeChanged(volume, audioManager.getStreamMaxVolume(stream));
            }
        }
    }
}
