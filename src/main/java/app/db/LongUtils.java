package app.db;

/**
 * One playable item: a radio, or a recording of a radio. itemId is the combined key of both
 * (itemIdOf), the media id the player and the lists use.
 */
public class LongUtils {

    public final long itemId;
    public final long radioId;
    public final long recordingId;
    public final Radio radio;
    public final Recording recording;

    public LongUtils(long radioId, long recordingId, Radio radio, Recording recording) {
        this.radioId = radioId;
        this.recordingId = recordingId;
        this.itemId = itemIdOf(radioId, recordingId);
        this.radio = radio;
        this.recording = recording;
    }

    /**
     * One key for a playable item: the radio's id, or for a recording its id in the upper half and
     * its radio's id in the lower half.
     */
    public static long itemIdOf(long radioId, long recordingId) {
        return recordingId > 0 ? (recordingId << 32) | (radioId & 0xffffffffL) : radioId;
    }

    public static long radioIdFrom(long itemId) {
        return itemId & 0xffffffffL;
    }

    public static long recordingIdFrom(long itemId) {
        return itemId >>> 32;
    }

    public static long orDefault(Long value, long fallback) {
        return value != null ? value : fallback;
    }

    public boolean isRadio() {
        return recording == null;
    }

    public boolean isRecording() {
        return recording != null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LongUtils)) {
            return false;
        }
        LongUtils other = (LongUtils) o;
        return radioId == other.radioId && recordingId == other.recordingId;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(radioId * 31 + recordingId).hashCode();
    }
}
