package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.media.AudioManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

/**
 * The big player: a tap on the mini player of a station played from "All stations" opens it in the
 * mini player's place, naming that list; next, previous and shuffle change the station, the
 * favourite button marks it; the volume bar sets the music volume; repeat sets the session to
 * repeat the station; back closes it, the home tabs still on "All stations".
 */
@RunWith(RobolectricTestRunner.class)
public class BigPlayerTest {

    @Test
    public void bigPlayerSkipsStationsAndSetsTheVolume() throws Exception {
        Host host = new Host("http://127.0.0.1:8765/");
        MainActivityDrawerNavigation main = host.startMain();
        host.openTab(main, "All stations");
        Host.list(Host.page(main), app.fragment2.RadioListAdapter.class).getChildAt(0).performClick();
        host.runUntil(() -> Boolean.TRUE.equals(main.mainViewModel.isPlaying.getValue()), 15000);
        String first = main.miniPlayerTitle.getText().toString();

        // Collapsed, only the mini player shows; expanded, only the big player.
        assertEquals(View.INVISIBLE, main.listNameText.getVisibility());
        main.findViewById(R.id.player_background).performClick();
        host.run(1500);
        assertEquals(1.0f, main.motionLayout.getProgress(), 0.01f);
        assertEquals(View.VISIBLE, main.listNameText.getVisibility());
        assertEquals(View.INVISIBLE, main.miniPlayerTitle.getVisibility());
        assertEquals(first, main.mediaNameText.getText().toString());
        assertEquals("All stations", main.listNameText.getText().toString());

        main.skipNextButton.performClick();
        host.runUntil(() -> !first.equals(main.mediaNameText.getText().toString()), 10000);
        assertNotEquals(first, main.mediaNameText.getText().toString());
        main.skipPreviousButton.performClick();
        host.runUntil(() -> first.equals(main.mediaNameText.getText().toString()), 10000);
        assertEquals(first, main.mediaNameText.getText().toString());

        // Shuffle plays another station of the list; the favourite button marks the one playing.
        main.shuffleButton.performClick();
        host.runUntil(() -> !first.equals(main.mediaNameText.getText().toString()), 10000);
        String shuffled = main.mediaNameText.getText().toString();
        assertNotEquals(first, shuffled);
        main.favoriteButton.performClick();
        host.run(2000);
        assertEquals(shuffled, idu.com.radio.radyoturk.model.RadioQueries.getFavouriteRadios(host.app).get(0).name);

        Shadows.shadowOf(main.volumeControl).getOnSeekBarChangeListener().onProgressChanged(main.volumeControl, 3, true);
        host.run(500);
        assertEquals(3, ((AudioManager) host.app.getSystemService(AudioManager.class)).getStreamVolume(AudioManager.STREAM_MUSIC));

        // Repeat sets the session to repeat the station.
        main.repeatButton.performClick();
        host.runUntil(() -> host.service().mediaController.getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_ONE, 5000);
        assertEquals(PlaybackStateCompat.REPEAT_MODE_ONE, host.service().mediaController.getRepeatMode());

        main.backButton.performClick();
        host.run(1500);
        assertEquals(0.0f, main.motionLayout.getProgress(), 0.01f);
        assertEquals("All stations", main.pagerAdapter.getTabTitle(main.tabLayout.getSelectedTabPosition()));
    }
}
