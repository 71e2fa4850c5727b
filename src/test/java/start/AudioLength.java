package start;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The device's media retriever reads the length of the audio file it is given (Robolectric's reads
 * no files): an MP3's length is the sum of its frames, each of 1152 samples (576 below MPEG 1) at
 * the rate its header names.
 */
@Implements(MediaMetadataRetriever.class)
public class AudioLength extends ShadowMediaMetadataRetriever {

    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] RATES = {44100, 48000, 32000};

    @Implementation
    @Override
    protected void setDataSource(String path) {
        try {
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis(Files.readAllBytes(Paths.get(path)))));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        super.setDataSource(path);
    }

    private static long millis(byte[] data) {
        double seconds = 0;
        for (int at = 0; at + 4 <= data.length; ) {
            int header = (data[at] & 0xff) << 24 | (data[at + 1] & 0xff) << 16 | (data[at + 2] & 0xff) << 8 | data[at + 3] & 0xff;
            // version: 3 is MPEG 1, 2 MPEG 2, 0 MPEG 2.5; layer 1 is Layer III.
            int version = header >>> 19 & 3;
            int kbps = header >>> 12 & 15;
            int rate = header >>> 10 & 3;
            if (header >>> 21 != 0x7ff || version == 1 || (header >>> 17 & 3) != 1 || kbps == 0 || kbps == 15 || rate == 3) {
                at++;
                continue;
            }
            int hertz = RATES[rate] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            int samples = version == 3 ? 1152 : 576;
            at += samples / 8 * (version == 3 ? MPEG1_KBPS : MPEG2_KBPS)[kbps] * 1000 / hertz + (header >>> 9 & 1);
            seconds += (double) samples / hertz;
        }
        return Math.round(seconds * 1000);
    }
}
