/*
 * One test drives the app through a shared Host. It turns auto-play on in the settings, finishes
 * the top activity and waits for the main screen to start again, then reads the main view model
 * and the service's media controller for playback. Next it edits the second listed station in the
 * database so that its stream points at a path on the local server named "missing". It taps that
 * row and compares the mini player's subtitle with the playback error string.
 */
package start;

import static org.junit.Assert.assertEquals;

import android.support.v4.media.session.PlaybackStateCompat;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.Radio;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.model.RadioQueries;
import idu.com.radio.radyoturk.preferences.PreferencesManager;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * With auto-play set, the start plays the current station; a station whose stream is not there
 * shows the playback error.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoPlayTest {

    @Test
    public void startPlaysAndAMissingStreamShowsTheError() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation first = host.startMain();
        host.drawer(R.id.nav_item_settings);
        // Tapping the preference toggles it, so auto-play is on only if it started off.
        host.tap(R.id.preferences_auto_play);
        host.top().onBackPressed();
        host.run(3000);
        // The app is left and started again from the launcher.
        host.top().finish();
        host.run(1000);
        MainActivityDrawerNavigation main = host.startUntil(MainActivityDrawerNavigation.class, 40000);
        host.runUntil(() -> Boolean.TRUE.equals(main.mainViewModel.isPlaying.getValue()), 20000);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, host.service().mediaController.getPlaybackState().getState());

        RecyclerView stations = Host.list(main.mainPager, app.fragment2.RadioListAdapter.class);
        // The row's id loads the whole station from the database, so updateRadio stores the
        // station unchanged apart from its stream address, and the click on row 1 plays that
        // edited record.
        Radio second = RadioQueries.getRadioById(host.app, ((app.fragment2.RadioListAdapter) stations.getAdapter()).getItem(1).id);
        second.streamUrl = "http://127.0.0.1:8765/missing#EXT";
        RadioQueries.updateRadio(host.app, second);
        stations.getChildAt(1).performClick();
        host.runUntil(() -> Boolean.TRUE.equals(main.mainViewModel.isError.getValue()), 15000);
        assertEquals(main.getString(idu.com.radio.radyoturk.R.string.playbackstate_error), main.miniPlayerSubtitle.getText().toString());
    }
}
