package start;

import android.app.PendingIntent;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's delivery of an explicit broadcast: only to the receiver that the manifest declares
 * under the name it gives. Robolectric also hands it to every receiver registered at run time whose
 * filter takes its action, so a media notification button, which names the manifest's receiver,
 * reached the player's own registered receiver too and ran twice. Such a broadcast is sent here with
 * the receivers registered at run time left out.
 */
@Implements(PendingIntent.class)
public class ExplicitBroadcast extends ShadowPendingIntent {

    @Implementation
    @Override
    protected void send() throws PendingIntent.CanceledException {
        Intent intent = getSavedIntent();
        if (!isBroadcast() || intent.getComponent() == null) {
            super.send();
            return;
        }
        List<ShadowApplication.Wrapper> receivers = ReflectionHelpers.getField(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "registeredReceivers");
        List<ShadowApplication.Wrapper> atRunTime = new ArrayList<>();
        synchronized (receivers) {
            for (ShadowApplication.Wrapper receiver : receivers) {
                if (receiver.context != RuntimeEnvironment.getApplication().getBaseContext()) {
                    atRunTime.add(receiver);
                }
            }
            receivers.removeAll(atRunTime);
        }
        try {
            super.send();
        } finally {
            synchronized (receivers) {
                receivers.addAll(atRunTime);
            }
        }
    }
}
