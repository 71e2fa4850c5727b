package start;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The device's audio output at the clock's pace. Robolectric's AudioTrack counts every written
 * frame as played at once, so a stream would drain its buffer and re-buffer without end.
 */
@Implements(AudioTrack.class)
public class RealTimeAudioTrack extends ShadowAudioTrack {

    @RealObject
    AudioTrack track;
    long played;
    long playingSince = -1;

    @Implementation
    @Override
    protected void play() {
        super.play();
        playingSince = SystemClock.elapsedRealtime();
    }

    @Implementation
    protected void pause() {
        played = position();
        playingSince = -1;
        Shadow.directlyOn(track, AudioTrack.class, "pause");
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        played = 0;
        playingSince = playingSince < 0 ? -1 : SystemClock.elapsedRealtime();
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        return (int) Math.min(super.getPlaybackHeadPosition(), position());
    }

    private long position() {
        long since = playingSince < 0 ? 0 : SystemClock.elapsedRealtime() - playingSince;
        return played + since * track.getSampleRate() / 1000;
    }
}
