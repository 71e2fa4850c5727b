package playback;

/**
 * Implemented by AlarmNotificationManager, where refresh() simply calls show() again.
 */
public interface AlarmNotificationController {
    void show();

    void dismiss();

    void refresh();
}
