package app.player;

/**
 * Receives the system volume of the playing stream.
 */
public interface VolumeChangeListener {

    void onVolumeChanged(int volume, int maxVolume);
}
