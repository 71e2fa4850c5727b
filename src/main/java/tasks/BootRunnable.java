package tasks;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;

import app.navigation.AlarmViewModel;
import idu.com.radio.radyoturk.receiver.BootReceiver;

/**
 * After a boot or a clock change the system has forgotten the alarms: all of them are scheduled
 * again. The broadcast ends afterwards.
 */
public final class BootRunnable implements Runnable {

    public final BootReceiver receiver;
    public final Context context;
    public final BroadcastReceiver.PendingResult pendingResult;

    public BootRunnable(BootReceiver receiver, Context context, BroadcastReceiver.PendingResult pendingResult) {
        this.receiver = receiver;
        this.context = context;
        this.pendingResult = pendingResult;
    }

    @Override
    public void run() {
        try {
            new AlarmViewModel((Application) context.getApplicationContext()).rescheduleAll();
        } finally {
            pendingResult.finish();
        }
    }
}
