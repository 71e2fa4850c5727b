/*
 * Drives the app under Robolectric through the Host helper: it starts the main screen against the
 * local stub, clicks the first station row and advances the clock in slices until the view model
 * reports playing. Checks read the main screen's views and, through the service's media
 * controller, the session's playback state, so each click of the mini player's button is verified
 * on both sides.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.model.RadioQueries;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * A tap on a station row plays its stream from the stub: the mini player shows the station, the
 * stream's title and a pause button; the button pauses (other tabs shown then play nothing) and
 * plays again; the station heads the last-played list.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Test
    public void tapOnAStationPlaysItsStream() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startMain();
        RecyclerView stations = Host.list(main.mainPager, app.fragment2.RadioListAdapter.class);
        String name = ((TextView) stations.getChildAt(0).findViewById(R.id.station_name)).getText().toString();
        stations.getChildAt(0).performClick();
        // Polls at most 30 times in 500 ms steps, about 15 s of run time, stopping early once
        // isPlaying holds TRUE; a null value counts as not playing.
        for (int wait = 0; wait < 30 && !Boolean.TRUE.equals(main.mainViewModel.isPlaying.getValue()); wait++) {
            host.run(500);
        }
        assertEquals(name, main.miniPlayerTitle.getText().toString());
        assertTrue(main.miniPlayerSubtitle.getText().toString(), main.miniPlayerSubtitle.getText().toString().contains(" - "));
        // The shadow's created-from resource id tells which icon the button shows, so the pause
        // icon here means the player is running.
        assertEquals(R.drawable.ic_round_pause_circle_filled_24px, Shadows.shadowOf(main.miniPlayPauseButton.getDrawable()).getCreatedFromResId());
        assertEquals(name, RadioQueries.getRecentRadios(host.app).get(0).name);

        main.miniPlayPauseButton.performClick();
        host.run(2000);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, host.service().mediaController.getPlaybackState().getState());
        assertEquals(R.drawable.ic_round_play_circle_filled_24px, Shadows.shadowOf(main.miniPlayPauseButton.getDrawable()).getCreatedFromResId());
        // Showing other lists plays nothing.
        host.openTab(main, "Last played");
        host.openTab(main, "Favourites");
        assertEquals(PlaybackStateCompat.STATE_PAUSED, host.service().mediaController.getPlaybackState().getState());
        // The mini player keeps naming the paused station after the tab changes.
        assertEquals(name, main.miniPlayerTitle.getText().toString());

        main.miniPlayPauseButton.performClick();
        // Resuming is given 3 s of run time, a second more than the pause got, before the state is
        // read.
        host.run(3000);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, host.service().mediaController.getPlaybackState().getState());
    }
}
