package changelog;

import android.content.Context;

import java.util.ArrayList;

import idu.com.radio.radyoturk.R;
import releasenotes.ReleaseNote;

/**
 * The release notes, read from the "changelog" array. Each entry is
 * "minVersion|fallbackVersion|maxVersion|title|description": a note is shown on minVersion, and on
 * later versions up to fallbackVersion to users who have not seen it.
 */
public final class Changelog {

    public static ArrayList<ReleaseNote> getEntries(Context context) {
        ArrayList<ReleaseNote> notes = new ArrayList<>();
        for (String entry : context.getResources().getStringArray(R.array.changelog)) {
            String[] parts = entry.split("\\|", 5);
            ReleaseNote note = new ReleaseNote();
            note.minVersion = Long.parseLong(parts[0]);
            note.fallbackVersion = Long.parseLong(parts[1]);
            note.maxVersion = Byte.parseByte(parts[2]);
            note.title = parts[3];
            note.description = parts[4];
            notes.add(note);
        }
        return notes;
    }
}
