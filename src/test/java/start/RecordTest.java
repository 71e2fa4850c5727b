package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.List;

import app.db.Recording;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.model.RecordQueries;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * The big player's record button records the playing stream: the recording becomes an MP3 file as
 * long as the recording ran, with its row, is listed under the drawer's records, and a tap on it
 * plays it, with a position bar that follows and seeks (its length read from the file); it then
 * heads the records' last-played list, and a station played after it plays.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    @Test
    public void recordButtonRecordsTheStreamToAListedMp3() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startPlaying();
        String station = main.miniPlayerTitle.getText().toString();
        main.findViewById(R.id.player_background).performClick();
        host.run(1500);

        main.recordButton.performClick();
        long started = System.nanoTime();
        host.run(4000);
        assertNotNull(main.recordButton.getAnimation());
        main.recordButton.performClick();
        long recorded = (System.nanoTime() - started) / 1000000L;
        host.runUntil(() -> !RecordQueries.getRecordDao(host.app).loadAll().isEmpty()
                && RecordQueries.getRecordDao(host.app).loadAll().get(0).fileName.endsWith(".mp3"), 20000);
        assertNull(main.recordButton.getAnimation());
        List<Recording> recordings = RecordQueries.getRecordDao(host.app).loadAll();
        assertEquals(1, recordings.size());
        File file = RecordQueries.getRecordFile(host.app, recordings.get(0).fileName);
        assertTrue(file.getName(), file.getName().endsWith(".mp3") && file.length() > 1000);
        // The MP3 lasts as long as the recording ran, within a second.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(file.getPath());
        long length = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        assertTrue(length + " ms for " + recorded + " ms", Math.abs(length - recorded) <= 1000);

        main.backButton.performClick();
        host.run(1500);
        host.drawer(R.id.nav_item_records);
        RecyclerView records = Host.list(main.mainPager, app.recordlist.RecordListAdapter.class);
        assertEquals(station, ((TextView) records.getChildAt(0).findViewById(R.id.tv_record_name)).getText().toString());
        records.getChildAt(0).performClick();
        host.runUntil(() -> host.service().getCurrentStation() != null && host.service().getCurrentStation().isRecording()
                && host.service().mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING, 15000);
        assertTrue(host.service().getCurrentStation().isRecording());

        // The big player's position bar follows the recording, and letting it go at 0 seeks there.
        main.findViewById(R.id.player_background).performClick();
        host.run(2500);
        assertEquals(android.view.View.VISIBLE, main.durationControl.getVisibility());
        assertTrue(main.durationControl.getProgress() >= 2);
        main.durationControl.setProgress(0);
        Shadows.shadowOf(main.durationControl).getOnSeekBarChangeListener().onStopTrackingTouch(main.durationControl);
        host.run(1000);
        assertTrue(main.durationControl.getProgress() <= 1);

        // The recording played heads the records' last-played list.
        main.backButton.performClick();
        host.run(1500);
        host.openTab(main, main.getString(R.string.fragment_media_last_played));
        RecyclerView played = Host.list(Host.page(main), app.recordlist.RecordListAdapter.class);
        assertEquals(station, ((TextView) played.getChildAt(0).findViewById(R.id.tv_record_name)).getText().toString());

        // A station played after it from the home tabs plays (the big player's blurred art goes on).
        host.drawer(R.id.nav_item_home);
        host.openTab(main, "All stations");
        Host.list(Host.page(main), app.fragment2.RadioListAdapter.class).getChildAt(1).performClick();
        host.runUntil(() -> host.service().getCurrentStation().isRadio()
                && host.service().mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING, 15000);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, host.service().mediaController.getPlaybackState().getState());
    }
}
