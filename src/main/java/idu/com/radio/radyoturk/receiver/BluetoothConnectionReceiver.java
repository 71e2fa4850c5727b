/*
 * Forwards Bluetooth connection broadcasts to BluetoothConnectionRunnable through
 * HandlerDispatcher.
 */
package idu.com.radio.radyoturk.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.HandlerDispatcher;

import tasks.BluetoothConnectionRunnable;

public class BluetoothConnectionReceiver extends BroadcastReceiver {

    public static final int DEFAULT_VALUE = 0;

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // goAsync lets the broadcast outlive onReceive; the runnable receives the PendingResult
        // together with the context and intent.
        final PendingResult pendingResult = goAsync();
        final BluetoothConnectionRunnable task = new BluetoothConnectionRunnable(context, intent, pendingResult);
        HandlerDispatcher.getInstance().execute(task);
    }

}
