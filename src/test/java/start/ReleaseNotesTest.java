package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import idu.com.radio.radyoturk.R;

/**
 * After an update the main screen shows what is new in this version : finishing the notes
 * remembers the version, for which the dialog is then not shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseNotesTest {

    @Test
    public void notesShowOnceAfterAnUpdate() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        host.app.getSharedPreferences("ReleaseNotesDialog", 0).edit().putLong("release_note_last_shown_version", 240).commit();
        host.startMain();
        AlertDialog notes = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notes.isShowing());
        assertTrue(host.screen(), ((android.widget.TextView) notes.findViewById(R.id.tvTitle)).getText().toString().contains("2.4.6"));

        notes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(1000);
        assertFalse(notes.isShowing());
        assertEquals(246L, host.app.getSharedPreferences("ReleaseNotesDialog", 0).getLong("release_note_last_shown_version", 0));
    }
}
