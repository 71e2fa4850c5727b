package sleeptimer;

import android.app.Activity;

import base.Clearable;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Keeps weak references to the hosting activity and to the callback
 * that receives the selected sleep time.
 */
public class SleepTimerPresenter implements Clearable {

    public WeakReference<Activity> activityRef;
    public WeakReference<TimeCallback> callbackRef;


    /**
     * Weak references let the activity and callback be collected while this presenter lives, so
     * every get() may return null.
     */
    public SleepTimerPresenter(final Activity activity, final TimeCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callbackRef = new WeakReference<>(callback);
    }

    /**
     * After this both fields are null, so callers must check the reference itself before calling
     * get().
     */
    @Override
    public void clear() {
        if (this.activityRef != null)
            this.activityRef.clear();
        this.activityRef = null;

        if (this.callbackRef != null)
            this.callbackRef.clear();
        this.callbackRef = null;
    }


    /**
     * A time callback; anything that
     * is interested in obtaining a time
     * can implement this interface.
     */
    public interface TimeCallback {
        void onTimeSelected(Calendar calendar);
    }

}
