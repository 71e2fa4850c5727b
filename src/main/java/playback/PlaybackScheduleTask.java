/*
 * Starts alarm playback for the cached alarm record looked up by position. It then queues a
 * PlaybackWaitTask on the player handler 3000 ms later, passing a calendar set one minute ahead.
 * If the sleep timer record has a positive snooze interval, the volume is first posted as 0. Any
 * exception, including a null sleepTimerRecord, falls back to full volume and the ringtone.
 */
package playback;

import app.common.HandlerDispatcher;
import app.db.AlarmEntity;
import idu.com.radio.radyoturk.service.RadioPlayerService;

import java.util.Calendar;

public final class PlaybackScheduleTask implements Runnable {
    public final RadioPlayerService service;
    public final long position;

    public PlaybackScheduleTask(RadioPlayerService service, long position) {
        this.service = service;
        this.position = position;
    }

    @Override
    public final void run() {
        final RadioPlayerService me = this.service;
        long position = this.position;

        boolean running = RadioPlayerService.running;

        try {
            // Zero or negative positions, and positions with no cached record, do nothing.
            if (position > 0) {
                final AlarmEntity RA = me.getCachedRecord(position);

                if (RA != null) {
                    Integer snoozeInterval = me.sleepTimerRecord.snoozeInterval;
                    if (snoozeInterval != null && snoozeInterval > 0) {
                        me.postVolume(0);
                    }

                    // A linked recording plays first, then the linked radio if it is active,
                    // otherwise the adjacent station.
                    if (RA.getRecord() != null) {
                        me.playStation(RA.radioId, RA.recordId);
                    } else if (RA.getRadio() != null && RA.getRadio().active)
                        me.playStation(RA.radioId, 0);
                    else
                        me.playAdjacentStation(null);

                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.MINUTE, 1);

                    final long DELAY = 3000;

                    HandlerDispatcher.getInstance().postWithDelay(HandlerDispatcher.getInstance().getPlayerHandler(),
                            new PlaybackWaitTask(me, cal, DELAY),
                            DELAY);
                }
            }
        } catch (Exception ignored) {
            me.postVolume(100);
            me.playRingtone();
        }
    }
}
