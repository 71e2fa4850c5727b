package db;

import com.google.android.exoplayer2.audio.TeeAudioProcessor;

import java.nio.ByteBuffer;

/**
 * Receives the decoded audio while it plays (for recording), and its format whenever it changes.
 */
public interface AudioDataSink extends TeeAudioProcessor.AudioBufferSink {

    void onAudioData(ByteBuffer buffer);

    @Override
    default void handleBuffer(ByteBuffer buffer) {
        onAudioData(buffer);
    }

    @Override
    default void flush(int sampleRateHz, int channelCount, int encoding) {
    }
}
