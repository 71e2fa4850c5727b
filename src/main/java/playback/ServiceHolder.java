package playback;

import idu.com.radio.radyoturk.service.RadioPlayerService;

/**
 * Holds one service reference, set only at construction.
 */
public final class ServiceHolder {
    public final RadioPlayerService service;

    public ServiceHolder(RadioPlayerService service) {
        this.service = service;
    }
}
