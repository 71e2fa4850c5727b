package volume;

/**
 * Receives each step of a volume fade, as a percentage.
 */
public interface VolumeRampListener {

    void onVolumeStep(int volume);
}
