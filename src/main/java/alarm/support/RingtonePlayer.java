/*
 * Loads system ringtones into RingtoneItem lists, builds Ringtone objects set to play on the alarm
 * stream, and plays the default alarm tone. A weakly held context feeds all RingtoneManager calls.
 * Each loadRingtones call stops the ringtone left by the previous manager and replaces the manager
 * with a new one. playDefaultRingtone chains getDefaultRingtoneUri into createRingtone and then
 * plays the result.
 */
package alarm.support;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Ringtone manager and player for the ringtone selection feature.
 * Handles loading ringtones from the system and creating Ringtone objects.
 */
public class RingtonePlayer {
    /**
     * Replaced on each loadRingtones call, and the previous one first stops any ringtone it
     * started.
     */
    public RingtoneManager ringtoneManager;
    public WeakReference<Context> contextRef;

    public RingtonePlayer(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Returns the Ringtone for the URI string with alarm-stream output set, or null when
     * RingtoneManager finds none.
     */
    public Ringtone createRingtone(String uriString) {
        Uri uri = Uri.parse(uriString);
        Ringtone ringtone = RingtoneManager.getRingtone(this.contextRef.get(), uri);

        if (ringtone != null) {
            // Set audio attributes/stream on a per-platform basis
            int contentType = 4;
            int usage = 4;

            // From API 21 the stream is given through AudioAttributes with the alarm legacy stream
            // type, and older versions fall back to setStreamType.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                builder.setFlags(1);
                builder.setLegacyStreamType(AudioManager.STREAM_ALARM);
                builder.setUsage(usage);
                builder.setContentType(contentType);

                AudioAttributes attributes = builder.build();
                ringtone.setAudioAttributes(attributes);
            } else {
                ringtone.setStreamType(AudioManager.STREAM_ALARM);
            }
        }

        return ringtone;
    }

    /**
     * Resolves the user's default alarm tone. If that call throws, returns null or has no context,
     * the code falls back in order to the system default alarm, notification and ringtone URIs. It
     * returns an empty string only when all of them are null.
     */
    public String getDefaultRingtoneUri() {
        Uri defaultRingtone = null;
        try {
            // Context is used for RingtoneManager.getActualDefaultRingtoneUri
            if (this.contextRef != null && this.contextRef.get() != null) {
                defaultRingtone = RingtoneManager.getActualDefaultRingtoneUri(this.contextRef.get(), RingtoneManager.TYPE_ALARM);
            }
        } catch (Exception e) {
            // Fallback to system settings if API fails
            defaultRingtone = Settings.System.DEFAULT_ALARM_ALERT_URI;
            if (defaultRingtone == null) defaultRingtone = Settings.System.DEFAULT_NOTIFICATION_URI;
            if (defaultRingtone == null) defaultRingtone = Settings.System.DEFAULT_RINGTONE_URI;
        } finally {
            // Runs after the try and the catch, so a null result from the API or a missing context
            // also reaches the same fallback chain.
            if (defaultRingtone == null) {
                defaultRingtone = Settings.System.DEFAULT_ALARM_ALERT_URI;
                if (defaultRingtone == null) defaultRingtone = Settings.System.DEFAULT_NOTIFICATION_URI;
                if (defaultRingtone == null) defaultRingtone = Settings.System.DEFAULT_RINGTONE_URI;
            }
        }

        return defaultRingtone != null ? defaultRingtone.toString() : "";
    }

    /**
     * Returns one item per row of the manager's cursor for the given type, and an empty list when
     * the cursor has no rows.
     */
    public final ArrayList<RingtoneItem> loadRingtones(int ringtoneType) {
        ArrayList<RingtoneItem> ringtones = new ArrayList<>();

        // Stopping before replacing the manager ends any ringtone the old manager was playing,
        // since the new one cannot reach it.
        if (this.ringtoneManager != null) {
            this.ringtoneManager.stopPreviousRingtone();
            this.ringtoneManager = null;
        }

        // Context is used for RingtoneManager initialization
        Context context = this.contextRef.get();
        if (context != null) {
            this.ringtoneManager = new RingtoneManager(context);
        }

        this.ringtoneManager.setType(ringtoneType);

        Cursor cursor = this.ringtoneManager.getCursor();
        int count = cursor.getCount();

        if (count > 0) {
            // Index i is both the cursor position and the argument for getRingtone and
            // getRingtoneUri, so each item's ringtone and URI come from the same row.
            for (int i = 0; i < count; i++) {
                RingtoneItem item = new RingtoneItem();

                item.ringtone = this.ringtoneManager.getRingtone(i);

                Uri uri = this.ringtoneManager.getRingtoneUri(i);
                // The URI string is stored in title, and RingtoneAdapter compares it with
                // selectedUri to find the checked row.
                item.title = uri.toString();

                ringtones.add(item);
            }
        }

        // The cursor is closed only after every row has been read through the manager's index
        // calls.
        cursor.close();
        return ringtones;
    }

    public void playDefaultRingtone() {
        if (this.contextRef != null && this.contextRef.get() != null) {
            String defaultRingtone = getDefaultRingtoneUri();

            // An empty string is what getDefaultRingtoneUri returns when no fallback URI exists,
            // so nothing is played in that case.
            if (defaultRingtone != null && !defaultRingtone.isEmpty()) {
                Ringtone ringtone = createRingtone(defaultRingtone);

                if (ringtone != null) {
                    ringtone.play();
                }
            }
        }
    }
}
