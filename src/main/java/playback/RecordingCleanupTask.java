/*
 * Deletes the service's current recording file from disk, then deletes its database row, found by
 * the file's name. The deletion result and DAO errors are ignored. With no recording file, only
 * the session invalidation posted at the end runs, and that always happens.
 */
package playback;

import android.app.Application;

import app.db.Recording;
import idu.com.radio.radyoturk.model.RecordQueries;
import idu.com.radio.radyoturk.service.RadioPlayerService;

public final class RecordingCleanupTask implements Runnable {
    public final RadioPlayerService service;
    public RecordingCleanupTask(RadioPlayerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        final RadioPlayerService me = this.service;
        if (me.recordingFile != null) {
            if (me.recordingFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                me.recordingFile.delete();
            }
            Application app = me.getApplication();
            Recording rec = RecordQueries.findRecordByFile(app, me.recordingFile.getName());
            if (rec != null) {
                try {
                    RecordQueries.getRecordDao(app).delete(rec);
                } catch (Exception ignored) {

                }
            }
        }

        me.postInvalidateSession();
    }
}
