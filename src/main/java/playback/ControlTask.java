/*
 * Runs one of three unrelated actions chosen by kind, casting target to the type that action
 * needs, so a caller must pair each kind with the matching target or the cast throws
 * ClassCastException.
 */
package playback;

import android.support.v4.media.session.MediaControllerCompat;

import app.fragment.LocationPickerFragment;
import app.player.PlayerViewModel;
import idu.com.radio.radyoturk.service.RadioPlayerService;

public final class ControlTask implements Runnable {
    public final int kind;
    public final Object target;

    public ControlTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                RadioPlayerService service = (RadioPlayerService) target;
                // Passes false, unlike StopAlarmTask, which passes true; ActionDispatcher maps the
                // dismissAlarm action here.
                service.dismissAlarm(false);
                break;
            case 1:
                app.navigation.PlayerViewModel connection = ((PlayerViewModel) target).player;
                MediaControllerCompat controller = connection.mediaController;
                // Both the controller and its transport controls must be present; otherwise the
                // repeat-mode change is silently skipped.
                if (controller != null && controller.getTransportControls() != null) {
                    connection.mediaController.getTransportControls().setRepeatMode(1);
                }
                break;
            default:
                LocationPickerFragment fragment = (LocationPickerFragment) target;
                fragment.applyListState(fragment.countryListState);
                break;
        }
    }
}
