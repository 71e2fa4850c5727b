/*
 * Runs BootRunnable through HandlerDispatcher whenever this receiver fires, except for time-set
 * broadcasts on devices below API 23.
 */
package idu.com.radio.radyoturk.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.common.LogUtils;

import app.common.HandlerDispatcher;

import idu.com.radio.radyoturk.MainApplication;

import tasks.BootRunnable;

public class BootReceiver extends BroadcastReceiver {

    public static final int DEFAULT_VALUE = 0;

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Below API 23, an android.intent.action.TIME_SET action, matched case-insensitively, is
        // ignored; other actions and null intents fall through.
        if (Build.VERSION.SDK_INT < 23 && intent != null) {
            final String action = intent.getAction();
            if (action != null) {
                if (action.equalsIgnoreCase("android.intent.action.TIME_SET")) {
                    return;
                }
            }
        }
        try {
            final PendingResult pendingResult = goAsync();
            final BootRunnable task = new BootRunnable(this, context, pendingResult);
            HandlerDispatcher.getInstance().execute(task);
        } catch (Exception e) {
            try {
                LogUtils.error((MainApplication) context.getApplicationContext(), e);
            } catch (Exception e2) {}
        }
    }
}
