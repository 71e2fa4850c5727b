package radio;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;

/**
 * On Samsung devices from API 19 to 24 the system's emergency manager keeps the first activity it
 * sees as its context; when that activity is destroyed this hands it the application instead, so
 * the activity can be collected.
 */
public class SamsungLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final Application application;

    public SamsungLifecycleCallbacks(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            Class<?> managerClass = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");
            Field instanceField = managerClass.getDeclaredField("sInstance");
            instanceField.setAccessible(true);
            Object manager = instanceField.get(null);
            Field contextField = managerClass.getDeclaredField("mContext");
            contextField.setAccessible(true);
            if (manager != null && contextField.get(manager) == activity) {
                contextField.set(manager, application);
            }
        } catch (Exception ignore) {
            // not such a device
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
