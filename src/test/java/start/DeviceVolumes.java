package start;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's stream volumes. Robolectric keeps them per audio manager, so a volume set through
 * one context was not heard in another (the service's); here they are one set, as on a device. It
 * also has no stream for sounds whose audibility is enforced, such as an alarm's ringtone, so
 * those found it silent and never started; here that stream follows the alarm stream.
 */
@Implements(AudioManager.class)
public class DeviceVolumes extends ShadowAudioManager {

    /** The hidden AudioManager.STREAM_SYSTEM_ENFORCED. */
    private static final int SYSTEM_ENFORCED = 7;
    private static final Map<Integer, Integer> volumes = new HashMap<>();

    @Implementation
    @Override
    protected void setStreamVolume(int stream, int index, int flags) {
        super.setStreamVolume(stream, index, flags);
        volumes.put(stream, super.getStreamVolume(stream));
    }

    @Implementation
    @Override
    protected int getStreamVolume(int stream) {
        int shown = stream == SYSTEM_ENFORCED ? AudioManager.STREAM_ALARM : stream;
        return volumes.getOrDefault(shown, super.getStreamVolume(shown));
    }

    @Resetter
    public static void reset() {
        volumes.clear();
    }
}
