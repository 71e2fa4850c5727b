/*
 * Builds the player's default renderers but swaps in an audio sink whose processor chain copies
 * decoded PCM to the given AudioDataSink as it plays.
 */
package db;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.audio.TeeAudioProcessor;

/**
 * The player's renderers, with every decoded audio buffer also handed to a sink.
 */
public class RecordingRenderersFactory extends DefaultRenderersFactory {

    public final AudioDataSink sink;

    /**
     * The sink is stored before any renderers are built, and buildAudioSink runs only when the
     * player requests renderers.
     */
    public RecordingRenderersFactory(Context context, AudioDataSink sink) {
        super(context);
        this.sink = sink;
    }

    @Override
    protected AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams,
                                       boolean enableOffload) {
        // The tee passes audio through unchanged while handing each buffer to sink, and it is the
        // only processor set on the builder.
        return new DefaultAudioSink.Builder()
                .setAudioProcessors(new AudioProcessor[] {new TeeAudioProcessor(sink)})
                .build();
    }
}
