/*
 * Picks the next WAV recording to convert and passes it to
 * RadioPlayerService.convertRecordingToMp3(). It runs one database query that adds its conditions
 * in turn and sorts by ascending id, and it takes only the first matching row. When no row
 * matches, nothing is converted.
 */
package playback;

import android.app.Application;

import app.db.Recording;
import idu.com.radio.radyoturk.model.RecordDao;
import idu.com.radio.radyoturk.model.RecordQueries;
import idu.com.radio.radyoturk.service.RadioPlayerService;

import java.util.ArrayList;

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
        org.greenrobot.greendao.query.QueryBuilder queryBuilder = dao.queryBuilder();

        org.greenrobot.greendao.Property fileProperty = RecordDao.Properties.File;
        // LIKE with a leading % matches any file name that ends in .wav. SQLite's LIKE ignores
        // ASCII case by default, so a name ending in .WAV matches as well.
        org.greenrobot.greendao.query.WhereCondition.PropertyCondition fileCondition = new org.greenrobot.greendao.query.WhereCondition.PropertyCondition(fileProperty, " LIKE ?", "%.wav");
        queryBuilder.where(fileCondition);

        org.greenrobot.greendao.Property idProperty = RecordDao.Properties.Id;
        // The comparison is strict, so the row whose id equals recordId is excluded. Passing the
        // id of the recording just handled moves the search on to later rows. With recordId 0, any
        // positive id qualifies.
        org.greenrobot.greendao.query.WhereCondition.PropertyCondition idCondition = new org.greenrobot.greendao.query.WhereCondition.PropertyCondition(idProperty, ">?", idValue);
        queryBuilder.where(idCondition);

        // Rows that have no channel count or no sample rate are never picked.
        org.greenrobot.greendao.query.WhereCondition channelCountCondition = RecordDao.Properties.ChannelCount.isNotNull();
        queryBuilder.where(channelCountCondition);

        org.greenrobot.greendao.query.WhereCondition sampleRateCondition = RecordDao.Properties.SampleRate.isNotNull();
        queryBuilder.where(sampleRateCondition);

        org.greenrobot.greendao.Property attemptsProperty = RecordDao.Properties.Mp3ConvertAttempts;
        org.greenrobot.greendao.query.WhereCondition attemptsMissing = attemptsProperty.isNull();
        Integer maxAttempts = 3;
        org.greenrobot.greendao.query.WhereCondition.PropertyCondition attemptsBelowLimit = new org.greenrobot.greendao.query.WhereCondition.PropertyCondition(attemptsProperty, "<?", maxAttempts);
        // The extra-condition array is empty, so the OR has only two parts. An unset attempt count
        // is treated like zero tries, so the row qualifies; counts 0, 1 and 2 qualify, and 3 or
        // more excludes the row.
        queryBuilder.where(queryBuilder.or(attemptsMissing, attemptsBelowLimit, new org.greenrobot.greendao.query.WhereCondition[0]));

        // Ascending id order makes the first list element the lowest qualifying id.
        queryBuilder.orderAsc(idProperty);

        // rec stays null when the list is empty, and then the conversion call is skipped.
        Recording rec = null;
        if (((ArrayList) queryBuilder.list()).size() > 0)
            rec = (Recording) ((ArrayList) queryBuilder.list()).get(0);
        if (rec != null)
            me.convertRecordingToMp3(rec);
    }
}
