/*
 * Decides from the broadcast's action whether to send the player service a play command, a pause
 * command or nothing, and sends at most one command. Play needs the connected device's address in
 * the saved device list; pause needs the disconnect option on and the service marked as running.
 * The pending result is finished whatever happens.
 */
package tasks;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import idu.com.radio.radyoturk.preferences.PreferencesManager;
import idu.com.radio.radyoturk.service.RadioPlayerService;

/**
 * A Bluetooth device connected or disconnected. A device chosen in the settings starts playback
 * when it connects; when the stop option is on, any disconnection pauses it. The broadcast ends
 * afterwards.
 */
public final class BluetoothConnectionRunnable implements Runnable {

    public final Context context;
    public final Intent intent;
    public final BroadcastReceiver.PendingResult pendingResult;

    public BluetoothConnectionRunnable(Context context, Intent intent, BroadcastReceiver.PendingResult pendingResult) {
        this.context = context;
        this.intent = intent;
        this.pendingResult = pendingResult;
    }

    @Override
    public void run() {
        // The finally block finishes the pending result even if reading preferences or starting
        // the service throws; without it the broadcast would stay open.
        try {
            PreferencesManager preferences = PreferencesManager.getInstance(context.getApplicationContext());
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Stays null for every case that sends nothing, which the check before sending relies
            // on.
            String action = null;
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
                List<String> devices = preferences.getBluetoothDevices();
                // A missing device or an empty saved list leaves action null, so no command is
                // sent.
                if (device != null && devices != null && devices.contains(device.getAddress())) {
                    action = "idu.com.radio.radyoturk.service.radioplayerservice.action.play";
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())
                    && preferences.getAutoStopByBluetoothDisconnection() && RadioPlayerService.running) {
                // Because running is checked first, a disconnect while the service is not running
                // sends no command at all.
                action = "idu.com.radio.radyoturk.service.radioplayerservice.action.pause";
            }
            if (action != null) {
                Intent command = new Intent(context, RadioPlayerService.class);
                command.setAction(action);
                RadioPlayerService.startServiceSafely(context, command, true);
            }
        } finally {
            pendingResult.finish();
        }
    }
}
