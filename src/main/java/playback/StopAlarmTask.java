/*
 * Dismisses the alarm, passing true; ActionDispatcher runs it for the stopAlarmContinuePlaying
 * action.
 */
package playback;

import idu.com.radio.radyoturk.service.RadioPlayerService;

public final class StopAlarmTask implements Runnable {
    public final RadioPlayerService service;

    public StopAlarmTask(RadioPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.dismissAlarm(true);
    }
}
