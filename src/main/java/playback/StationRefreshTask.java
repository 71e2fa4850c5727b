package playback;

import app.navigation.StationViewModel;

import idu.com.radio.radyoturk.service.RadioPlayerService;

/**
 * After a recording changed (stored or converted): the current list is loaded again so that it
 * shows the recording as it is now, and the session publishes it.
 */
public final class StationRefreshTask implements Runnable {

    public final RadioPlayerService service;
    public final long recordingId;

    public StationRefreshTask(RadioPlayerService service, long recordingId) {
        this.service = service;
        this.recordingId = recordingId;
    }

    @Override
    public void run() {
        StationViewModel repository = service.getStationRepository();
        if (repository.navigationState != null) {
            repository.loadItems(repository.navigationState);
        }
        service.postInvalidateSession();
    }
}
