/*
 * Kind 0 finishes the recording that RecordingStartTask began. It clears the static recording
 * flag, writes the wav header for the service's sample rate and channels, updates the matching
 * Recording row and asks the service to convert it to mp3. Kind 1 stops the activity's VU meter,
 * and any other kind applies a LocationPickerFragment's province list state.
 */
package playback;

import util.FileUtils;

import android.app.Application;
import android.view.View;

import app.db.Recording;
import app.fragment.LocationPickerFragment;
import app.player.MainActivityBase;
import idu.com.radio.radyoturk.model.RecordQueries;
import idu.com.radio.radyoturk.service.RadioPlayerService;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public final class RecordingTask implements Runnable {
    public final int kind;
    public final Object target;

    public RecordingTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                RadioPlayerService service = (RadioPlayerService) target;
                if (RadioPlayerService.recording) {
                    File file = service.recordingFile;
                    // If the flag is set but the file is null or missing, nothing changes, so the
                    // flag stays true and recordingFile is left as it is.
                    if (file != null && file.exists()) {
                        RadioPlayerService.recording = false;
                        // The size is read before the header is written, and this is the value
                        // stored as fileSize.
                        long length = service.recordingFile.length();
                        if (length > 0L) {
                            // completes the wav file and stores its size and format with the recording
                            try {
                                FileUtils.writeWavHeader(service.recordingFile, service.audioSampleRate, service.audioChannels);
                                Application application = service.getApplication();
                                String name = service.recordingFile.getName();
                                long endTime = Calendar.getInstance().getTimeInMillis();
                                int sampleRate = service.audioSampleRate;
                                int channels = service.audioChannels;
                                // The row is looked up by the file name that RecordingStartTask
                                // built from the station id and start time; convertRecordingToMp3
                                // is called even when no row was found.
                                Recording recording = RecordQueries.findRecordByFile(application, name);
                                if (recording != null) {
                                    recording.endTime = endTime;
                                    recording.fileSize = length;
                                    recording.sampleRate = sampleRate;
                                    recording.channels = channels;
                                    RecordQueries.getRecordDao(application).update(recording);
                                }
                                service.convertRecordingToMp3(recording);
                            } catch (IOException e) {
                                app.common.LogUtils.error(service.getApplication(), e);
                            }
                        } else {
                            // An empty file gets no header and no row update, only a notification
                            // refresh.
                            service.postNotificationRefresh();
                        }
                        // For both empty and written files, the service forgets the file and
                        // invalidates the session.
                        service.recordingFile = null;
                        service.postInvalidateSession();
                    }
                }
                break;
            case 1:
                MainActivityBase activity = (MainActivityBase) target;
                try {
                    View vuMeter = activity.vuMeterView;
                    if (vuMeter != null) {
                        vuMeter.setTag(Boolean.TRUE);
                        activity.vuMeterView.stop(true);
                    }
                } catch (Exception e) {
                    // the view may already be gone
                }
                break;
            default:
                LocationPickerFragment fragment = (LocationPickerFragment) target;
                fragment.applyListState(fragment.provinceListState);
                break;
        }
    }
}
