/*
 * Kind 0 starts a recording for the service's current station. It names a .wav file from the
 * station id and the current time, creates the file, sets the static RadioPlayerService.recording
 * flag, inserts a Recording row and bumps a preference counter. Any other kind treats target as a
 * LastPlayedFragment and scrolls its list to the top. The flag and service.recordingFile set here
 * are what RecordingTask kind 0 reads to finish the file.
 */
package playback;

import android.app.Application;

import app.db.LongUtils;
import app.db.Radio;
import app.db.Recording;
import app.list.LastPlayedFragment;
import app.recordlist.BaseListFragment;
import idu.com.radio.radyoturk.model.RecordQueries;
import idu.com.radio.radyoturk.preferences.PreferencesManager;
import idu.com.radio.radyoturk.service.RadioPlayerService;

import java.util.Calendar;

public final class RecordingStartTask implements Runnable {
    public final int kind;
    public final Object target;

    public RecordingStartTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                RadioPlayerService service = (RadioPlayerService) target;
                Radio radio = null;
                try {
                    // Clearing the file first means each run builds a fresh recording name rather
                    // than reusing an earlier one.
                    service.recordingFile = null;
                    LongUtils station = service.getCurrentStation();
                    if (station != null) {
                        radio = station.radio;
                    }
                    Calendar calendar = Calendar.getInstance();
                    long datetime = 0;
                    // Nothing is recorded without a current radio and a known playback state, but
                    // postInvalidateSession below still runs.
                    if (radio != null && service.mediaController != null && service.mediaController.getPlaybackState() != null) {
                        int currentState = service.mediaController.getPlaybackState().getState();
                        // Only buffering or playing states create a file; for other states
                        // recordingFile stays null and no row is inserted.
                        if ((RadioPlayerService.isBufferingState(currentState) || RadioPlayerService.isPlayingState(currentState)) && service.recordingFile == null) {
                            datetime = calendar.getTimeInMillis();
                            String ext = ".wav";
                            // For radio id 42 at time value 5000 this builds 42_5000.wav.
                            StringBuilder stringBuilder = new StringBuilder(radio.id.toString()).append("_").append(datetime);
                            stringBuilder.append(ext);
                            String filename = stringBuilder.toString();
                            service.recordingFile = RecordQueries.getRecordFile(service.getApplication(), filename);
                        }
                        if (service.recordingFile != null) {
                            // An existing file counts as success; only a failed createNewFile
                            // leads to the notification refresh instead of a recording.
                            if (!service.recordingFile.exists() ? service.recordingFile.createNewFile() : true) {
                                RadioPlayerService.recording = true;
                                Application application = service.getApplication();
                                long radioId = radio.id;
                                String fileName = service.recordingFile.getName();
                                org.greenrobot.greendao.AbstractDao dao = RecordQueries.getRecordDao(application);
                                Recording recording = new Recording();
                                recording.fileName = fileName;
                                recording.radioId = radioId;
                                // startTime uses the same time value as the file name, which ties
                                // the row to its file.
                                recording.startTime = datetime;
                                dao.insert(recording);
                                if (service.getApplication() != null) {
                                    PreferencesManager manager = PreferencesManager.getInstance(service.getApplicationContext());
                                    // Stores one more than getInterstitialIntervalCount() through
                                    // setNumberPageviews.
                                    manager.setNumberPageviews(manager.getInterstitialIntervalCount() + 1);
                                }
                            } else {
                                service.postNotificationRefresh();
                            }
                        }
                    }
                    service.postInvalidateSession();
                } catch (Exception e) {
                    app.common.LogUtils.error(service.getApplication(), e);
                    service.postNotificationRefresh();
                }
                break;
            default:
                BaseListFragment fragment = (LastPlayedFragment) target;
                // Scrolling happens only when the first visible position is already 0.
                if (fragment.getFirstVisibleItemPosition() == 0) {
                    fragment.recyclerView.scrollToPosition(0);
                    break;
                }
                break;
        }
    }
}
