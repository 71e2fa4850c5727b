/*
 * Turns a service intent into work on RadioPlayerService. run() compares the intent action,
 * ignoring case, against the service's action strings and picks one Runnable for it, plus a
 * fallback in one alarm case. Unless the action is close, it first builds the player when
 * service.player is null, then runs the chosen task on the same thread. Any exception from setup
 * or the task is logged through LogUtils, and then the fallback runs if one was chosen. The alarm
 * path also writes service.pendingAlarmTask before its scheduling task runs.
 */
package playback;

import android.content.Intent;
import android.os.Build;

import app.billing.RadioServiceTask;
import app.db.AlarmEntity;
import app.genre.NextTrackTask;
import idu.com.radio.radyoturk.service.RadioPlayerService;

import closing.CloseTask;

public final class ActionDispatcher implements Runnable {
    public final RadioPlayerService service;
    public final Intent intent;

    public ActionDispatcher(RadioPlayerService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        // A null intent or a null action becomes the empty string, which matches no branch, so
        // task stays null but the player setup below still happens.
        String action;
        if (intent != null && intent.getAction() != null) {
            action = intent.getAction();
        } else {
            action = "";
        }
        Runnable task = null;
        // every action except close makes sure the player is set up first
        boolean setUpPlayer = true;
        // run when handling the alarm action fails
        Runnable fallback = null;
        if (action.equalsIgnoreCase("idu.com.radio.radyoturk.service.radioplayerservice.action.play")) {
            task = new PlayQueueTask(service);
        } else if (action.equalsIgnoreCase("idu.com.radio.radyoturk.service.radioplayerservice.action.pause")) {
            task = new PauseTask(service);
        } else if (action.equalsIgnoreCase("idu.com.radio.radyoturk.service.radioplayerservice.action.stop")) {
            task = new StopTask(service, 0);
        } else if (action.equalsIgnoreCase("idu.com.radio.radyoturk.service.radioplayerservice.action.next")) {
            task = new NextTrackTask(service, 1);
        } else if (action.equalsIgnoreCase("idu.com.radio.radyoturk.service.radioplayerservice.action.prev")) {
            task = new PreviousTrackTask(service);
        } else if (action.equalsIgnoreCase("idu.com.radio.radyoturk.service.radioplayerservice.action.close")) {
            task = new CloseTask(service, 1);
            setUpPlayer = false;
        } else if (action.equalsIgnoreCase("idu.com.radio.radyoturk.service.radioplayerservice.action.playAlarm")) {
            // The intent cannot be null here because its action matched; a missing extra gives -1,
            // and if no cached alarm is found, task stays null.
            long alarmId = intent.getLongExtra("alarmId", -1L);
            AlarmEntity alarm = service.getCachedRecord(alarmId);
            if (alarm != null) {
                int callState = 0;
                try {
                    callState = service.getTelephonyManager().getCallState();
                } catch (Exception e) {
                    // treated as no call in progress
                }
                // 0 is TelephonyManager.CALL_STATE_IDLE
                if (callState == 0) {
                    // With the line idle, the alarm state is reset and a PendingAlarmTask is
                    // stored on the service and started before the scheduling task is built; only
                    // this path sets a fallback.
                    service.resetAlarmState();
                    service.pendingAlarmTask = new PendingAlarmTask(service, alarm);
                    service.startPendingAlarm();
                    task = new PlaybackScheduleTask(service, alarmId);
                    fallback = new RadioServiceTask(service, 1);
                } else {
                    // During a non-idle call state the alarm goes to AlarmPlaybackTask, which
                    // snoozes it instead of playing it.
                    task = new AlarmPlaybackTask(service, alarm);
                }
            }
        } else if (action.equalsIgnoreCase("idu.com.radio.radyoturk.service.radioplayerservice.action.dismissAlarm")) {
            task = new ControlTask(service, 0);
        } else if (action.equalsIgnoreCase("idu.com.radio.radyoturk.service.radioplayerservice.action.stopAlarmContinuePlaying")) {
            task = new StopAlarmTask(service);
        } else if (action.equalsIgnoreCase("idu.com.radio.radyoturk.service.radioplayerservice.action.snoozeAlarm")) {
            // A missing snooze extra yields a duration of 0.
            int snoozeDuration = intent.getIntExtra("alarmSnoozeDuration", 0);
            task = new PlayerStateTask(service, snoozeDuration);
        }
        try {
            // Setup runs only while service.player is null and never for close, so a close intent
            // can run against a service with no player.
            if (setUpPlayer && service.player == null) {
                try {
                    com.google.android.gms.security.ProviderInstaller.installIfNeeded(service.getApplicationContext());
                } catch (Exception e) {
                    // setup goes on without it
                }
                service.initPlayer();
                service.getPlaybackManager().refresh();
                if (Build.VERSION.SDK_INT < 21) {
                    service.phoneStateListener = new CallStateListener(service);
                    // 32 is PhoneStateListener.LISTEN_CALL_STATE
                    service.getTelephonyManager().listen(service.phoneStateListener, 32);
                }
                service.postStateUpdate(0L);
            }
            if (task != null) {
                task.run();
            }
        } catch (Exception e) {
            app.common.LogUtils.error(service.getApplication(), e);
            if (fallback != null) {
                fallback.run();
            }
        }
    }
}
