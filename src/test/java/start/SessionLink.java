/*
 * Shadows MediaController and MediaSession so that a session and its controllers in the same
 * process reach each other. When a session's callback is first set, link builds a proxy that turns
 * controller calls into the session's callback calls, and installs it on the token and on every
 * controller. It also wraps the session's own binder, so each playback state or metadata update is
 * stored in the static fields and passed to every controller's shadow. The static fields are
 * shared by all sessions and controllers, and a controller built later reads them in its
 * constructor.
 */
package start;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Android's media session service, which Robolectric leaves out: what a controller sends reaches
 * the session's callback, and the session's playback state and metadata reach every controller.
 */
@Implements(MediaController.class)
public class SessionLink extends ShadowMediaController {

    /**
     * Holds every controller built under this shadow; the copy-on-write list lets a controller be
     * added while link or an update is looping over it.
     */
    static final List<MediaController> controllers = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * The command proxy built by link; it stays null until some session has its callback set.
     */
    static ISessionController commands;
    /**
     * The last state and metadata a session sent, replayed to each new controller.
     */
    static PlaybackState state;
    static MediaMetadata metadata;

    /**
     * Robolectric injects the MediaController this shadow belongs to.
     */
    @RealObject
    MediaController controller;

    @Implementation
    @Override
    protected void __constructor__(Context context, MediaSession.Token token) {
        // The shadow's own setup runs first, so the replays below have a controller state to write
        // into.
        super.__constructor__(context, token);
        controllers.add(controller);
        // A new controller reads what the session shows now.
        setPlaybackState(state);
        setMetadata(metadata);
        // A controller made before any link keeps its original binder here and is switched over by
        // the loop in link.
        if (commands != null) {
            ReflectionHelpers.setField(controller, "mSessionBinder", commands);
        }
    }

    /** The session, linked once its callback is set. */
    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {

        /**
         * Weak keys let collected sessions drop out; add returns false on a second setCallback, so
         * each session's binder is wrapped only once rather than proxy inside proxy, which would
         * send each update twice.
         */
        static final java.util.Set<MediaSession> linked = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

        @RealObject
        MediaSession session;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            // Runs the framework's own setCallback, so the session still installs the callback
            // that link reads back through mCbStub.
            Shadow.directlyOn(session, MediaSession.class, "setCallback",
                    ReflectionHelpers.ClassParameter.from(MediaSession.Callback.class, callback),
                    ReflectionHelpers.ClassParameter.from(Handler.class, handler));
            if (linked.add(session)) {
                link(session);
            }
        }
    }

    /** Joins the session to its controllers, those made before and after. */
    static void link(MediaSession session) {
        // The original controller binder is kept for calls that match no callback method.
        ISessionCallback callback = ReflectionHelpers.getField(session, "mCbStub");
        ISessionController system = session.getSessionToken().getBinder();
        AudioManager audio = (AudioManager) ((Context) ReflectionHelpers.getField(session, "mContext")).getSystemService(Context.AUDIO_SERVICE);
        // A controller's call play(package, ...) becomes the session's onPlay(package, pid, uid, ...).
        commands = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
                    // As called here, args[2] is the volume and args[3] the flags.
                    if (method.getName().equals("setVolumeTo")) {
                        // A session that plays on the device has the music stream's volume set.
                        audio.setStreamVolume(AudioManager.STREAM_MUSIC, (Integer) args[2], (Integer) args[3]);
                        return null;
                    }
                    // For example, play becomes onPlay, and sendCommand becomes onSendCommand,
                    // which the replace below turns into onCommand.
                    String name = "on" + method.getName().substring(0, 1).toUpperCase() + method.getName().substring(1);
                    for (Method target : ISessionCallback.class.getMethods()) {
                        // The callback method takes two more parameters than the controller call:
                        // a call with args [pkg, x] of length 2 matches a 4-parameter target,
                        // called with [pkg, pid, uid, x].
                        if (target.getName().equals(name.replace("onSend", "on")) && args != null
                                && target.getParameterCount() == args.length + 2) {
                            Object[] with = new Object[args.length + 2];
                            with[0] = args[0];
                            with[1] = Process.myPid();
                            with[2] = Process.myUid();
                            System.arraycopy(args, 1, with, 3, args.length - 1);
                            return target.invoke(callback, with);
                        }
                    }
                    // Calls without a match, including those with no arguments (args is null), go
                    // to the original binder.
                    return method.invoke(system, args);
                });
        ReflectionHelpers.setField(session.getSessionToken(), "mBinder", commands);
        for (MediaController made : controllers) {
            ReflectionHelpers.setField(made, "mSessionBinder", commands);
        }
        ISession updates = ReflectionHelpers.getField(session, "mBinder");
        ReflectionHelpers.setField(session, "mBinder", Proxy.newProxyInstance(ISession.class.getClassLoader(),
                new Class<?>[]{ISession.class}, (proxy, method, args) -> {
                    // The static fields are written before the loop, so a controller built while
                    // updates are being sent still reads the newest values.
                    if (method.getName().equals("setPlaybackState")) {
                        state = (PlaybackState) args[0];
                    } else if (method.getName().equals("setMetadata")) {
                        metadata = (MediaMetadata) args[0];
                    }
                    for (MediaController each : controllers) {
                        ShadowMediaController shadow = Shadow.extract(each);
                        if (method.getName().equals("setPlaybackState")) {
                            shadow.executeOnPlaybackStateChanged(state);
                        } else if (method.getName().equals("setMetadata")) {
                            shadow.executeOnMetadataChanged(metadata);
                        }
                    }
                    // The real binder still gets the update after the controllers have been told.
                    return method.invoke(updates, args);
                }));
    }
}
