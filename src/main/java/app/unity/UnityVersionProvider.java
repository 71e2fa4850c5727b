/*
 * Looks up the Unity Editor version from a string resource and caches it in static fields shared
 * by all instances. The lookup and the cache run under a lock on the class, so concurrent callers
 * see a single resolution.
 */
package app.unity;

import android.content.Context;
import android.util.Log;

import w8.e_2;

public class UnityVersionProvider implements UnityVersionSource {
    static final String RES_ID_UNITY_VERSION = "com.google.firebase.crashlytics.unity_version";
    public static boolean unityVersionResolved;

    public static String unityVersion;
    public final Context context;

    public UnityVersionProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getUnityVersion() {
        String result;
        Context context = this.context;
        synchronized (UnityVersionProvider.class) {
            if (unityVersionResolved) {
                return unityVersion;
            }
            String version = null;
            int resourceId = e_2.g(context, RES_ID_UNITY_VERSION, "string");
            // A zero id skips the resource read and leaves unityVersionResolved false, so the next
            // call looks again.
            if (resourceId != 0) {
                version = context.getResources().getString(resourceId);
                unityVersion = version;
                unityVersionResolved = true;
                String message = "Unity Editor version is: " + version;
                // Priority 2 is Log.VERBOSE, so the message is logged only when verbose logging is
                // enabled for this tag.
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", message, null);
                }
            }
            if (version == null) {
                result = unityVersion;
            } else {
                result = version;
            }
            return result;
        }
    }
}
