/*
 * After an alarm starts, waits for the player to reach a playing state, polling every 3000 ms on
 * the player handler until the deadline. While the player is buffering or idle, it asks the
 * service to play the adjacent station. Once playing, it updates the volume and releases the wake
 * lock. Past the deadline, or on any exception, it falls back to the ringtone at volume 100.
 */
package playback;

import android.support.v4.media.session.MediaControllerCompat;


import app.common.HandlerDispatcher;

import idu.com.radio.radyoturk.service.RadioPlayerService;

import java.util.Calendar;

public class PlaybackWaitTask implements Runnable {
    public final RadioPlayerService service;
    public final Calendar deadline;

    public PlaybackWaitTask(RadioPlayerService service, Calendar deadline, long timeoutMs) {
        this.service = service;
        this.deadline = deadline;
    }

    @Override
    public void run() {
        // The alarm was snoozed or dismissed meanwhile: there is nothing left to wait for.
        if (service.pendingAlarmTask == null) {
            return;
        }
        boolean retry = true;
        try {
            MediaControllerCompat controller = this.service.mediaController;
            int state = controller != null ? controller.getPlaybackState().getState() : 3;
            if (!RadioPlayerService.isPlayingState(state)) {
                if (RadioPlayerService.isBufferingState(state) || RadioPlayerService.isIdleState(state)) {
                    RadioPlayerService service = this.service;
                    service.playAdjacentStation(service.getCurrentStation());
                }
            } else {
                RadioPlayerService.updateVolume(this.service);
                WakeLockHolder.getInstance(this.service.getApplicationContext()).releaseWakeLock();
                retry = false;
            }
            if (retry) {
                // The timeout is raised as an exception so that it lands in the same catch that
                // plays the ringtone.
                if (!Calendar.getInstance().before(this.deadline)) {
                    throw new IllegalMonitorStateException("Timed out...");
                }
                HandlerDispatcher hd = HandlerDispatcher.getInstance();
                // The same instance reposts itself. It keeps polling until the player is playing,
                // pendingAlarmTask is cleared, or the deadline passes.
                hd.postWithDelay(hd.getPlayerHandler(), this, 3000L);
            }
        } catch (Exception err) {
            this.service.postVolume(100);
            this.service.playRingtone();
        }
    }
}
