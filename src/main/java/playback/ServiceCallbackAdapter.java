/*
 * Holds a RadioPlayerService for use as a MetadataArtUpdater.PlaybackCallback; it declares nothing
 * beyond its constructor and the service field.
 */
package playback;

import idu.com.radio.radyoturk.service.MetadataArtUpdater;
import idu.com.radio.radyoturk.service.RadioPlayerService;

public final class ServiceCallbackAdapter implements MetadataArtUpdater.PlaybackCallback {
    public final RadioPlayerService service;

    public ServiceCallbackAdapter(RadioPlayerService service) {
        this.service = service;
    }
}
