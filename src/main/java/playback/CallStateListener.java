/*
 * Pauses playback when a call rings or is picked up, and resumes it once the phone is idle again.
 * The keepAlive flag on the service records that the stop came from a call, so an idle state only
 * restarts playback that this listener stopped. Both actions go through the service's stop and
 * play runnables on HandlerDispatcher.
 */
package playback;

import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.common.HandlerDispatcher;

import idu.com.radio.radyoturk.service.RadioPlayerService;

public class CallStateListener extends PhoneStateListener {
    public final RadioPlayerService service;

    public CallStateListener(RadioPlayerService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        PlaybackStateCompat s = this.service.mediaController.getPlaybackState();
        // With no playback state, no call event is handled.
        if (s != null) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    // Pause playback while a call is ringing or active
                    if (RadioPlayerService.isBufferingState(s.getState()) || RadioPlayerService.isPlayingState(s.getState())) {
                        RadioPlayerService service = this.service;
                        service.keepAlive = true;
                        HandlerDispatcher.getInstance().post(service.stopRunnable);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Resume playback that was paused for the call
                    if (this.service.keepAlive) {
                        RadioPlayerService service = this.service;
                        service.keepAlive = false;
                        HandlerDispatcher.getInstance().post(service.playRunnable);
                    }
                    break;
            }
        }
    }
}
