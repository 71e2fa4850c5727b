package start;

import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Android 8 and later refuse to start a service for an app that the user has left (Host.leave)
 * unless it is started as a foreground service; Robolectric's context starts every service.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class BackgroundStart extends ShadowContextImpl {

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        if (Host.left) {
            throw new IllegalStateException("Not allowed to start service " + service + ": app is in background");
        }
        return super.startService(service);
    }

    @Implementation
    @Override
    protected ComponentName startForegroundService(Intent service) {
        return super.startService(service);
    }
}
