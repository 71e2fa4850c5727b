package volume;

import android.media.AudioManager;

import java.lang.ref.WeakReference;

/**
 * Holds the main screen's observer of the system volume while the screen is started.
 */
public class VolumeObserverManager {

    public VolumeContentObserver volumeObserver;
    public WeakReference<AudioManager> audioManagerRef;
}
