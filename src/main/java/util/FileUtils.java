package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A recording is written as raw 16-bit PCM; once it ends, the WAV header is put in front of it so
 * that players and the MP3 converter can read it.
 */
public final class FileUtils {

    public static void writeWavHeader(File file, int sampleRate, int channels) throws IOException {
        long dataLength = file.length();
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes("US-ASCII")).putInt((int) (36 + dataLength)).put("WAVE".getBytes("US-ASCII"));
        header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        header.put("data".getBytes("US-ASCII")).putInt((int) dataLength);

        File withHeader = new File(file.getPath() + ".tmp");
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(withHeader)) {
            out.write(header.array());
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        if (!file.delete() || !withHeader.renameTo(file)) {
            throw new IOException("Could not replace " + file);
        }
    }
}
