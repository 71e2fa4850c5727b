/*
 * Reads and updates Recording rows through the RecordDao that RecordQueries returns for the held
 * Application, and deletes their media files. Query methods return ordered lists of all, favourite
 * and recently played recordings. The two apply methods write each list index back as an order
 * column, persist the list in one transaction and post the same list back to its LiveData. Every
 * method looks up the DAO again from application.
 */
package app.navigation;

import android.app.Application;
import android.media.MediaMetadataRetriever;

import app.common.BaseRepository;
import androidx.lifecycle.MutableLiveData;

import idu.com.radio.radyoturk.model.RecordDao;
import idu.com.radio.radyoturk.model.RecordQueries;

import base.Clearable;
import app.db.Recording;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.File;
import java.util.List;

public class RecordViewModel extends BaseRepository implements Clearable {
    public Application application;

    public RecordViewModel(Application application) { this.application = application; }

    /**
     * Rows are ordered by sortOrder ascending, and start descending breaks ties, so rows sharing a
     * sortOrder show newest first.
     */
    public List<Recording> getAllRecords() {
        RecordDao dao = RecordQueries.getRecordDao(application);
        QueryBuilder<Recording> qb = dao.queryBuilder();
        qb.orderAsc(RecordDao.Properties.SortOrder);
        qb.orderDesc(RecordDao.Properties.Start);
        return qb.list();
    }

    public final void applySortOrder(MutableLiveData<List<Recording>> liveData) {
        if(liveData.getValue() != null) {
            List<Recording> records = liveData.getValue();
            // Each record's sortOrder becomes its list index; null entries are skipped but still
            // use up an index, so [a, null, b] gives a 0 and b 2.
            for(int i = 0; i < records.size(); i++) {
                Recording r = records.get(i);
                if(r != null) { r.sortOrder = (long)i; }
            }
            updateRecords(records);
            // postValue hands the same list, now carrying the new orders, to observers, and may be
            // called from a background thread.
            liveData.postValue(records);
        }
    }

    public void updateRecords(List<Recording> records) {
        if(records.size() > 0) {
            AbstractDao dao = RecordQueries.getRecordDao(application);
            if(dao != null) {
                dao.updateInTx(records);
            }
        }
    }

    public Recording findRecordById(long id) {
        RecordDao dao = RecordQueries.getRecordDao(application);
        QueryBuilder<Recording> qb = dao.queryBuilder();
        qb.where(RecordDao.Properties.Id.eq(id));
        return qb.list().size() == 1 ? qb.list().get(0) : null;
    }

    public void addFavourite(Recording recording) {
        RecordDao dao = RecordQueries.getRecordDao(application);
        recording.favourite = true;
        // A millisecond timestamp as sortOrder is far larger than the indexes applySortOrder
        // writes, so in getAllRecords this row moves after every index-ordered row until the list
        // is reordered again.
        recording.sortOrder = System.currentTimeMillis();
        dao.update(recording);
    }

    public void removeFavourite(Recording recording) {
        RecordDao dao = RecordQueries.getRecordDao(application);
        recording.favourite = false;
        recording.sortOrder = System.currentTimeMillis();
        dao.update(recording);
    }

    public final List<Recording> getFavourites() {
        RecordDao dao = RecordQueries.getRecordDao(application);
        QueryBuilder<Recording> qb = dao.queryBuilder();
        qb.where(RecordDao.Properties.Favourite.eq(Boolean.TRUE));
        // sortOrder, which addFavourite and removeFavourite set to the current time, only breaks
        // ties between equal favourite orders.
        qb.orderAsc(RecordDao.Properties.FavouriteSortOrder);
        qb.orderAsc(RecordDao.Properties.SortOrder);
        return qb.list();
    }

    public final List<Recording> getRecentlyPlayed() {
        RecordDao dao = RecordQueries.getRecordDao(application);
        QueryBuilder<Recording> qb = dao.queryBuilder();
        qb.where(RecordDao.Properties.LastPlayedAt.isNotNull());
        qb.orderDesc(RecordDao.Properties.LastPlayedAt);
        // Only the 25 most recently played rows that have a play time are returned.
        qb.limit(25);
        return qb.list();
    }

    public final void applyFavouriteSortOrder(MutableLiveData<List<Recording>> liveData) {
        if(liveData.getValue() != null) {
            List<Recording> files = liveData.getValue();
            for(int i = 0; i < files.size(); i++) {
                Recording f = files.get(i);
                if(f != null) { f.favouriteSortOrder = (long)i; }
            }
            updateRecords(files);
            liveData.postValue(files);
        }
    }

    public Long extractDuration(Recording recording) {
        Long result = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            File mediaFile = RecordQueries.getRecordFile(application, recording.fileName);
            retriever.setDataSource(mediaFile.getAbsolutePath());
            // Retrieve duration in milliseconds
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A blank or non-numeric duration leaves the result null; the start/end fallback below
            // runs only when an exception escapes the retriever calls, not on a parse failure.
            if(duration != null && duration.trim().length() > 0) {
                try { result = Long.parseLong(duration); }
                catch(NumberFormatException ignored) {}
            }
        } catch(Exception e) {
            // Fall back to the difference between start and end
            if(recording.startTime != 0 && recording.endTime != 0 && recording.startTime < recording.endTime) {
                // A recording from 1000 to 61000 gives 60000; zero or reversed times leave the
                // result null.
                result = recording.endTime - recording.startTime;
            }
        } finally {
            // The retriever is released on every path, and a failure while releasing does not
            // replace the result.
            if(retriever != null) {
                try { retriever.release(); }
                catch(Exception ignored) {}
            }
        }
        return result;
    }

    public final void deleteRecording(MutableLiveData<Recording> liveData) {
        Recording recording = liveData.getValue();
        if(recording != null) {
            RecordDao dao = RecordQueries.getRecordDao(application);
            File f = RecordQueries.getRecordFile(application, recording.fileName);
            // The row is deleted whether or not a file was found.
            if(f != null && f.exists()) { f.delete(); }
            dao.delete(recording);
        }
    }

    /**
     * Dropping the Application reference ends this object's use; later calls pass a null
     * application to RecordQueries.
     */
    @Override
    public void clear() { this.application = null; }
}
