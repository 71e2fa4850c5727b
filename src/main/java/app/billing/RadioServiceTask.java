/*
 * Runs one of two jobs picked by the action code. Action 0 refreshes the billing list of the
 * activity behind an updates listener, and any other action makes the radio service play its
 * ringtone.
 */
package app.billing;

import idu.com.radio.radyoturk.service.RadioPlayerService;

public final class RadioServiceTask implements Runnable {
    public final int action;
    public final Object target;

    public RadioServiceTask(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ((BillingBaseActivity.UpdatesListener) this.target).activity.adapter.notifyDataSetChanged();
                return;
            default:
                RadioPlayerService radioPlayerService = (RadioPlayerService) this.target;
                boolean running = RadioPlayerService.running;
                radioPlayerService.playRingtone();
                return;
        }
    }
}
