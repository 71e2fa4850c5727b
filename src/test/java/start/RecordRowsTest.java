/*
 * Seeds three Recording rows with small files in the podcast directory before the recordings list
 * is opened, then acts on the list's rows and checks the record DAO and the files after each step.
 * The overflow helper skips the popup and passes the chosen menu item straight to the row's
 * MenuItemListener. Rename, delete and star act on row 0, so the row that sits first changes as
 * the steps go: after the delete, recording 2 heads the list. Drags in the full list and in the
 * favourites tab must each write to their own sort field.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.db.Recording;
import app.recordlist.MenuItemListener;
import app.recordlist.MenuOpenClickListener;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.model.RecordQueries;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * The rows of the recordings list: the overflow menu renames a recording and deletes it with its
 * file after confirming; the star marks it as a favourite, with an undo; dragged rows keep their
 * order in each list.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordRowsTest {

    @Test
    public void rowsRenameStarAndDelete() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startMain();
        for (long radio = 1; radio <= 3; radio++) {
            Recording recording = new Recording();
            recording.radioId = radio;
            // Each start time lies radio minutes in the past and the file name joins radio id and
            // start time, e.g. radio 2 gives 2_<start>.mp3 two minutes back; sortOrder equals the
            // radio id, so the list shows 1, 2, 3.
            recording.startTime = System.currentTimeMillis() - radio * 60000;
            recording.fileName = radio + "_" + recording.startTime + ".mp3";
            recording.sortOrder = radio;
            // A real file is written so the delete step can check that it is removed with the row.
            try (FileOutputStream out = new FileOutputStream(new File(RecordQueries.getPodcastDir(host.app), recording.fileName))) {
                out.write(new byte[2048]);
            }
            RecordQueries.saveRecord(host.app, recording);
        }
        host.drawer(R.id.nav_item_records);
        RecyclerView records = Host.list(main.mainPager, app.recordlist.RecordListAdapter.class);
        assertEquals(3, records.getAdapter().getItemCount());

        overflow(records, 0, R.id.action_record_edit);
        host.run(500);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) Host.find(rename.getWindow().getDecorView(), EditText.class)).setText("Morning show");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(2000);
        assertEquals("Morning show", ((TextView) records.getChildAt(0).findViewById(R.id.tv_record_name)).getText().toString());

        // Loaded before the delete, since its file name is needed after the row is gone.
        Recording first = RecordQueries.getRecordDao(host.app).load(1L);
        assertEquals("Morning show", first.title);
        overflow(records, 0, R.id.action_record_delete);
        host.run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(2000);
        assertEquals(null, RecordQueries.getRecordDao(host.app).load(1L));
        assertFalse(new File(RecordQueries.getPodcastDir(host.app), first.fileName).exists());
        assertEquals(2, records.getAdapter().getItemCount());

        // The star marks a favourite and the snackbar's undo takes it back; then two are starred.
        records.getChildAt(0).findViewById(R.id.iv_favourite).performClick();
        host.run(2000);
        assertEquals(Boolean.TRUE, RecordQueries.getRecordDao(host.app).load(2L).favourite);
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        host.run(2000);
        // After the undo the field may be false or null, so only TRUE is ruled out.
        assertNotEquals(Boolean.TRUE, RecordQueries.getRecordDao(host.app).load(2L).favourite);
        records.getChildAt(0).findViewById(R.id.iv_favourite).performClick();
        host.run(2000);
        records.getChildAt(1).findViewById(R.id.iv_favourite).performClick();
        host.run(2000);

        // Each list keeps its own order: the drag in all recordings orders 3 before 2, the drag in
        // the favourites 2 before 3.
        host.drag(records, 0, 1);
        assertTrue(RecordQueries.getRecordDao(host.app).load(3L).sortOrder < RecordQueries.getRecordDao(host.app).load(2L).sortOrder);
        host.openTab(main, main.getString(R.string.fragment_media_favourites));
        RecyclerView favourites = Host.list(Host.page(main), app.recordlist.RecordListAdapter.class);
        assertEquals(2, favourites.getChildCount());
        host.drag(favourites, 0, 1);
        Recording second = RecordQueries.getRecordDao(host.app).load(2L);
        Recording third = RecordQueries.getRecordDao(host.app).load(3L);
        assertTrue(second.favouriteSortOrder < third.favouriteSortOrder);
        // Checked after the favourites drag, so that drag must not have rewritten sortOrder.
        assertTrue(third.sortOrder < second.sortOrder);
    }

    /** The row's overflow menu, choosing the given item as the popup hands it on. */
    private static void overflow(RecyclerView records, int row, int item) {
        MenuOpenClickListener menu = (MenuOpenClickListener) Shadows.shadowOf((android.view.View) records.getChildAt(row).findViewById(R.id.ib_record_menu)).getOnClickListener();
        // Passes the listener's holder and listener into a MenuItemListener and calls it with a
        // fake item, as the popup would on a choice; no popup is shown.
        new MenuItemListener(menu.holder, menu.listener).onMenuItemClick(new RoboMenuItem(item));
    }
}
