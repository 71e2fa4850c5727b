/*
 * install registers the class as the provider for the "media" authority and gives Robolectric's
 * media player a ten-minute length for the default alarm URI and for each internal sound id. query
 * answers only URIs under the internal audio path, with one row per title and ids from 1, the same
 * ids install sets up as data sources. Any other URI gets an empty cursor with the requested
 * columns. The write methods change nothing.
 */
package start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's own sounds, which Robolectric lacks: the media store lists its built-in alarm
 * tones, and each of them, like the default alarm sound, is a playable medium of ten minutes.
 */
public class DeviceSounds extends ContentProvider {

    static final String[] TITLES = {"Bells", "Birds"};
    static final String INTERNAL = "content://media/internal/audio/media";

    /** Installs the sounds on the device. */
    public static void install(Context context) {
        Robolectric.setupContentProvider(DeviceSounds.class, "media");
        // 600000 ms is ten minutes, with no delay on prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Settings.System.DEFAULT_ALARM_ALERT_URI), new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Ids run from 1 to TITLES.length, matching the ids that query gives out, so every listed
        // sound has a playable source.
        for (int id = 1; id <= TITLES.length; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(INTERNAL + "/" + id)), new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (!uri.toString().startsWith(INTERNAL)) {
            return cursor;
        }
        for (int id = 1; id <= TITLES.length; id++) {
            Object[] row = new Object[projection.length];
            for (int column = 0; column < projection.length; column++) {
                String name = projection[column];
                // _id gets the row's id; a column written in double quotes is returned as its own
                // text without the quotes; any other column gets the title. For example, the
                // projection {"_id", "title", "\"x\""} gives row 1 as 1, Bells, x.
                row[column] = name.equals("_id") ? id : name.startsWith("\"") ? name.replace("\"", "") : TITLES[id - 1];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports audio/ogg, whatever it names.
        return "audio/ogg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
