package idu.com.mp3lib;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

/**
 * Stand-in for the app's native MP3 library, which is not part of this source: hands the encoding
 * on to jump3r, a Java port of LAME. Reads a 16-bit little-endian PCM WAV file and writes it as MP3.
 */
public final class Mp3Converter {

    private static final int WAV_HEADER = 44;

    /** Its caller gives a one-channel recording's rate halved, and a two-channel one's as it is. */
    public static boolean convert(int sampleRate, Integer channels, String wavPath, String mp3Path) {
        AudioFormat source = new AudioFormat(sampleRate * 2 / channels, 16, channels, true, false);
        LameEncoder encoder = new LameEncoder(source, 128, LameEncoder.CHANNEL_MODE_AUTO, LameEncoder.QUALITY_MIDDLE, false);
        try (InputStream in = new FileInputStream(wavPath); OutputStream out = new FileOutputStream(mp3Path)) {
            byte[] pcm = new byte[encoder.getPCMBufferSize()];
            // Room for a resampled frame: LAME raises rates below its lowest MP3 rate.
            byte[] mp3 = new byte[encoder.getMP3BufferSize() + pcm.length * 4];
            long skipped = in.skip(WAV_HEADER);
            if (skipped < WAV_HEADER) {
                return false;
            }
            int read;
            while ((read = in.read(pcm)) > 0) {
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            encoder.close();
        }
    }
}
