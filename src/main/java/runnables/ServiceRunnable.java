package runnables;

import android.support.v4.media.MediaMetadataCompat;

import idu.com.radio.radyoturk.service.RadioPlayerService;

/**
 * Rebuilt metadata reaches the media session: the session asks the metadata provider again, which
 * hands it the playback manager's newest metadata.
 */
public final class ServiceRunnable implements Runnable {

    public final RadioPlayerService service;
    public final MediaMetadataCompat metadata;
    public final int kind;

    public ServiceRunnable(RadioPlayerService service, MediaMetadataCompat metadata, int kind) {
        this.service = service;
        this.metadata = metadata;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (service.sessionConnector != null) {
            service.sessionConnector.invalidateMediaSessionMetadata();
        }
    }
}
