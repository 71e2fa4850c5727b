package playback;

/**
 * Implemented by AlarmNotificationManager, where refresh() rebuilds the notification even while it shows.
 */
public interface AlarmNotificationController {
    void show();

    void dismiss();

    void refresh();
}
