/*
 * Supplies ExoPlayer with the error message for playback errors. Every PlaybackException maps to
 * the media session's unknown-error code and the app's generic playback error string, whatever the
 * error's cause.
 */
package playback;

import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Pair;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

import idu.com.radio.radyoturk.R;

import idu.com.radio.radyoturk.service.RadioPlayerService;

public final class ServiceHolder implements ErrorMessageProvider<PlaybackException> {
    public final RadioPlayerService service;

    public ServiceHolder(RadioPlayerService service) {
        this.service = service;
    }

    /**
     * The text a media session shows for a playback error.
     */
    @Override
    public Pair<Integer, String> getErrorMessage(PlaybackException error) {
        return Pair.create(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, service.getString(R.string.playbackstate_error));
    }
}
