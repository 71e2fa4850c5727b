/*
 * Runs a notification button broadcast as a Runnable that holds the receiver's PendingResult. The
 * play, pause, stop, next and prev actions are matched case-insensitively, and each becomes an
 * intent from RadioPlayerService.createActionIntent started through startServiceSafely. The close
 * action instead posts a ClosePlayerEvent on the default EventBus. Whatever happens, the
 * PendingResult is finished at the end.
 */
package playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import idu.com.radio.radyoturk.service.RadioPlayerService;

public final class NotificationActionTask implements Runnable {
    public final Intent intent;
    public final Context context;
    public final BroadcastReceiver.PendingResult pendingResult;

    @Override
    public final void run() {
        Intent intent = this.intent;
        Context context = this.context;
        BroadcastReceiver.PendingResult pendingResult = this.pendingResult;

        try {
            String action = intent.getAction();
            if (action != null) {
                // Play, next and prev pass false as the last startServiceSafely argument, while
                // pause and stop pass true. An unknown or null action starts nothing.
                if (action.equalsIgnoreCase("idu.com.radio.radyoturk.service.radioplayerservice.action.play")) {
                    Context appContext = context.getApplicationContext();
                    String actionName = "idu.com.radio.radyoturk.service.radioplayerservice.action.play";
                    Intent serviceIntent = RadioPlayerService.createActionIntent(appContext, actionName);
                    RadioPlayerService.startServiceSafely(context, serviceIntent, false);
                } else if (action.equalsIgnoreCase("idu.com.radio.radyoturk.service.radioplayerservice.action.pause")) {
                    Context appContext = context.getApplicationContext();
                    String actionName = "idu.com.radio.radyoturk.service.radioplayerservice.action.pause";
                    Intent serviceIntent = RadioPlayerService.createActionIntent(appContext, actionName);
                    RadioPlayerService.startServiceSafely(context, serviceIntent, true);
                } else if (action.equalsIgnoreCase("idu.com.radio.radyoturk.service.radioplayerservice.action.stop")) {
                    Context appContext = context.getApplicationContext();
                    String actionName = "idu.com.radio.radyoturk.service.radioplayerservice.action.stop";
                    Intent serviceIntent = RadioPlayerService.createActionIntent(appContext, actionName);
                    RadioPlayerService.startServiceSafely(context, serviceIntent, true);
                } else if (action.equalsIgnoreCase("idu.com.radio.radyoturk.service.radioplayerservice.action.next")) {
                    Context appContext = context.getApplicationContext();
                    String actionName = "idu.com.radio.radyoturk.service.radioplayerservice.action.next";
                    Intent serviceIntent = RadioPlayerService.createActionIntent(appContext, actionName);
                    RadioPlayerService.startServiceSafely(context, serviceIntent, false);
                } else if (action.equalsIgnoreCase("idu.com.radio.radyoturk.service.radioplayerservice.action.prev")) {
                    Context appContext = context.getApplicationContext();
                    String actionName = "idu.com.radio.radyoturk.service.radioplayerservice.action.prev";
                    Intent serviceIntent = RadioPlayerService.createActionIntent(appContext, actionName);
                    RadioPlayerService.startServiceSafely(context, serviceIntent, false);
                } else if(action.equalsIgnoreCase("idu.com.radio.radyoturk.service.radioplayerservice.action.close")) {
                    // Close does not start the service; it only reaches subscribers of
                    // ClosePlayerEvent on the default bus.
                    org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
                    RadioPlayerService.ClosePlayerEvent event = new RadioPlayerService.ClosePlayerEvent();
                    eventBus.post(event);
                }
            }
        } catch (Exception e) {
        } finally {
            // finish() runs on every path, including exceptions swallowed by the empty catch.
            // Without it the broadcast would stay pending until the system times it out.
            pendingResult.finish();
        }
    }

    /**
     * The PendingResult must be non-null and belong to the broadcast being handled, because run()
     * always finishes it.
     */
    public NotificationActionTask(Intent intent, Context context, BroadcastReceiver.PendingResult pendingResult) {
        this.intent = intent;
        this.context = context;
        this.pendingResult = pendingResult;
    }
}
