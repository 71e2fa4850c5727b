package playback;

import android.app.Application;

import app.db.Recording;
import idu.com.radio.radyoturk.model.RecordDao;
import idu.com.radio.radyoturk.model.RecordQueries;
import idu.com.radio.radyoturk.service.RadioPlayerService;

import java.util.ArrayList;

/**
 * Picks the next unconverted .wav recording after recordId and converts it.
 */
public final class Mp3ConversionTask implements Runnable {
    public final RadioPlayerService service;
    public final long recordId;

    public Mp3ConversionTask(RadioPlayerService service, long recordId) {
        this.service = service;
        this.recordId = recordId;
    }

    @Override
    public final void run() {
        final RadioPlayerService me = this.service;
        long id = this.recordId;

        boolean running = RadioPlayerService.running;
        Application appContext = me.getApplication();
        Long idValue = id;

        // Oldest unconverted wav recording after the given id with fewer than 3 conversion attempts
        RecordDao dao = RecordQueries.getRecordDao(appContext);
        vd.h_2 queryBuilder = new vd.h_2<>(dao);

        rd.b_2 fileProperty = RecordDao.Properties.File;
        // LIKE '%.wav' matches file names ending in .wav.
        vd.j_2.b_2 fileCondition = new vd.j_2.b_2(fileProperty, " LIKE ?", "%.wav");
        queryBuilder.a.a(fileCondition, new vd.j_2[0]);

        rd.b_2 idProperty = RecordDao.Properties.Id;
        // A strict greater-than, so passing the id just converted moves on: recordId 12 finds the
        // next id above 12.
        vd.j_2.b_2 idCondition = new vd.j_2.b_2(idProperty, ">?", idValue);
        queryBuilder.a.a(idCondition, new vd.j_2[0]);

        vd.j_2 channelCountCondition = RecordDao.Properties.ChannelCount.b();
        queryBuilder.a.a(channelCountCondition, new vd.j_2[0]);

        vd.j_2 sampleRateCondition = RecordDao.Properties.SampleRate.b();
        queryBuilder.a.a(sampleRateCondition, new vd.j_2[0]);

        rd.b_2 attemptsProperty = RecordDao.Properties.Mp3ConvertAttempts;
        vd.j_2 attemptsMissing = attemptsProperty.c();
        Integer maxAttempts = 3;
        vd.j_2.b_2 attemptsBelowLimit = new vd.j_2.b_2(attemptsProperty, "<?", maxAttempts);
        // Rows with no attempt count stay eligible; a row reaching 3 attempts is never picked
        // again.
        queryBuilder.a.a(queryBuilder.h(attemptsMissing, attemptsBelowLimit, new vd.j_2[0]));

        // Ascending id order makes the first row the lowest id above recordId.
        queryBuilder.i(" ASC", idProperty);

        Recording rec = null;
        // Only the first match is converted; nothing happens when the query is empty.
        if (((ArrayList) queryBuilder.g()).size() > 0)
            rec = (Recording) ((ArrayList) queryBuilder.g()).get(0);
        if (rec != null)
            me.convertRecordingToMp3(rec);
    }
}
