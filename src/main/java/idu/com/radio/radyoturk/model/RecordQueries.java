/*
 * Looks up, saves and deletes recording rows, and resolves recording file names against the app's
 * podcast directory on external storage. getRecordFile depends on getPodcastDir, which picks among
 * the external files directories for podcasts and can return null. In that case no File is
 * returned.
 */
package idu.com.radio.radyoturk.model;

import android.app.Application;
import android.os.Build;
import android.os.Environment;

import app.db.AppDaoSession;
import app.db.Recording;

import idu.com.radio.radyoturk.MainApplication;

import java.io.File;
import java.util.Arrays;

import androidx.core.content.ContextCompat;
import org.greenrobot.greendao.query.QueryBuilder;

// ----------------------------------------------------------------------
public class RecordQueries {

    //-----------------------------------------------------------------------------------------
    public static RecordDao getRecordDao(Application app) {

        AppDaoSession daoSession = ((MainApplication)app).daoSession;
        return daoSession.recordDao;
    }

    //-----------------------------------------------------------------------------------------
    public static Recording findRecordByFile(Application app, String fileName) {

        QueryBuilder<Recording> qb = getRecordDao(app).queryBuilder();
        qb.where(RecordDao.Properties.File.eq(fileName));

        // The query runs twice, and the first row is returned only when exactly one record has
        // that file name, so zero or several matches both give null.
        return ((qb.list().size() == 1) ? qb.list().get(0) : null);
    }

    public static void saveRecord(Application app, Recording r) {
        // insertOrReplace overwrites a row with the same key instead of failing.
        getRecordDao(app).insertOrReplace(r);
    }

    public static void deleteRecord(Application app, Recording r) {

        RecordDao rd = getRecordDao(app);
        if( rd != null)
        {
            // The single record is deleted inside a transaction.
            rd.deleteInTx(Arrays.asList(r));
        }
    }

    public static File getRecordFile(Application app, String recordFileName) {

        File podcastDir = getPodcastDir(app);
        // Returns null when no writable directory was found or it no longer exists; the returned
        // File itself is not checked for existence.
        if( podcastDir != null && podcastDir.exists())
            return new File(podcastDir, recordFileName);

        return null;
    }

    public static File getPodcastDir(Application app) {

        File bestDir = null;
        File[] dirs;
        // From API 19 every external files directory, primary and secondary, is considered; older
        // versions offer only the primary one.
        if( Build.VERSION.SDK_INT >= 19)
            dirs = ContextCompat.getExternalFilesDirs(app, Environment.DIRECTORY_PODCASTS);
        else
            dirs = new File[]{ app.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)};

        // the last mounted, writable directory wins
        for( File f : dirs)
        {
                // Before API 21, Environment.getExternalStorageState(File) is not available, so
                // only the null and canWrite checks apply.
                if( f != null && (Build.VERSION.SDK_INT < 21 || Environment.getExternalStorageState(f).equalsIgnoreCase(Environment.MEDIA_MOUNTED)))
                    if( f.canWrite())
                        bestDir = f;
        }
        // null when no directory qualified.
        return bestDir;
    }
}
