/*
 * Tracks service bindings through one process-wide tracker, which keeps each ServiceConnection
 * that is not an e0_2 in a concurrent map from bind until unbind. bind hands off to doBind. For an
 * explicit intent, doBind first refuses a target package whose flags carry the stopped bit. It
 * then records the connection before calling bindService and drops the record if the bind is
 * refused or throws. unbind uses that record to choose the object passed to unbindService, and
 * both of its paths ignore the argument and state exceptions unbindService may raise.
 */
package connection;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.RecentlyNonNull;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import m6.e0_2;
import m6.j_2;

import s6.c_2;

public class ConnectionTracker {

    /**
     * Guards only the first creation of instance in getInstance; later calls never take the lock.
     */
    public static final Object LOCK = new Object();
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * built tracker; stays null until the first getInstance call.
     */
    @Nullable
    public static volatile ConnectionTracker instance;

    /**
     * Maps each tracked connection to itself. Entries are added in doBind and removed when a bind
     * fails or in unbind; e0_2 connections are never stored.
     */
    @RecentlyNonNull
    public ConcurrentHashMap<ServiceConnection, ServiceConnection> wrappers =
            new ConcurrentHashMap<>();

    @RecentlyNonNull
    public static ConnectionTracker getInstance() {
        // The outer check skips locking once the tracker exists; the inner check stops two threads
        // that both saw null from each creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }

        // Reads the volatile field once, so the value checked and the value returned are the same
        // reference.
        ConnectionTracker tracker = instance;
        j_2.g(tracker);
        return tracker;
    }

    public boolean bind(
            @RecentlyNonNull Context context,
            @RecentlyNonNull Intent intent,
            @RecentlyNonNull ServiceConnection serviceConnection,
            int flags) {
        // The context's runtime class name is used only as a label in the duplicate-binding
        // warning.
        return doBind(
                context,
                context.getClass().getName(),
                intent,
                serviceConnection,
                flags,
                true);
    }

    @SuppressLint("UntrackedBindService")
    public void unbind(
            @RecentlyNonNull Context context,
            @RecentlyNonNull ServiceConnection serviceConnection) {
        // e0_2 connections never enter the map, so they skip the lookup and are unbound directly
        // below.
        if (!(serviceConnection instanceof e0_2)) {
            if (wrappers.containsKey(serviceConnection)) {
                try {
                    try {
                        context.unbindService(wrappers.get(serviceConnection));
                    } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                    }
                } finally {
                    // In finally so the entry is dropped even when unbindService throws something
                    // the inner catch does not handle.
                    wrappers.remove(serviceConnection);
                }
                return;
            }
        }

        // Reached for e0_2 connections and for untracked ones, including a second unbind after the
        // entry was removed; failures are ignored here too.
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
        }
    }

    @SuppressLint("UntrackedBindService")
    public final boolean doBind(
            Context context,
            String str,
            Intent intent,
            ServiceConnection serviceConnection,
            int flags,
            boolean z) {
        ComponentName component = intent.getComponent();
        // An intent with no component skips the stopped-package check and goes straight to
        // binding.
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);

            // If the package lookup throws NameNotFoundException, that is ignored and binding is
            // still attempted. Otherwise the stopped bit 2097152 is tested against the flags the
            // lookup returns.
            try {
                // 0x200000 marks a package in the stopped state
                boolean isStopped =
                        (c_2.a(context)
                                .a(packageName, 0)
                                .flags & 2097152) != 0;
                if (isStopped) {
                    Log.w(
                            "ConnectionTracker",
                            "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        boolean bound;
        if (serviceConnection instanceof e0_2) {
            bound = context.bindService(intent, serviceConnection, flags);
        } else {
            // The connection is stored before bindService runs. If an equal key is already
            // present, the earlier value is kept and returned instead.
            ServiceConnection existing =
                    this.wrappers.putIfAbsent(serviceConnection, serviceConnection);
            // Warns only when the stored value is a different object from the one passed in. The
            // bind still goes ahead, and the map keeps the earlier object.
            if (existing != null && serviceConnection != existing) {
                Object[] args = new Object[3];
                args[0] = serviceConnection;
                args[1] = str;
                args[2] = intent.getAction();
                Log.w(
                        "ConnectionTracker",
                        String.format(
                                "Duplicate binding with the same ServiceConnection: %s, %s, %s.",
                                args));
            }

            try {
                bound = context.bindService(intent, serviceConnection, flags);
            } catch (Throwable e) {
                // Removes the entry only while it still maps to this connection, then rethrows so
                // the caller sees the original failure.
                wrappers.remove(serviceConnection, serviceConnection);
                throw e;
            }

            if (!bound) {
                // A refused bind leaves no record, so a later unbind of this connection takes the
                // direct path.
                wrappers.remove(serviceConnection, serviceConnection);
                return false;
            }
        }

        return bound;
    }
}
