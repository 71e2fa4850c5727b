/*
 * Routes runnables to the main looper, a "playerService" handler thread, a "background" handler
 * thread or a cached thread pool. Each handler and the pool is built on first use and kept in a
 * field, so later calls reuse the same thread. post goes to the player thread, postDelayed to the
 * main thread, and execute to the pool with the background thread as fallback.
 */
package app.common;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final  class HandlerDispatcher {
    /**
     * Volatile so the double-checked null test in getInstance sees a fully built instance without
     * taking the lock on every call.
     */
    public static volatile HandlerDispatcher instance;

    public Handler mainHandler;
    public Handler playerHandler;
    public Handler backgroundHandler;
    public Handler extraHandler;
    public ExecutorService executor;

    public static HandlerDispatcher getInstance() {
        if (instance == null) {
            synchronized (HandlerDispatcher.class) {
                if (instance == null) {
                    instance = new  HandlerDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * The thread is started before it is returned, so its looper exists when the caller wraps
     * getLooper() in a Handler; a rejected priority change is ignored.
     */
    public final HandlerThread newHandlerThread(String name) {
        var handlerThread = new HandlerThread("idu.com.radio.radyoturk"+ "." + name);
        try {
          handlerThread.setPriority(Thread.MAX_PRIORITY);
        }catch (Exception ignored){}
    handlerThread.start();
    return handlerThread;
    }


    public void postDelayed(Runnable runnable, Long delay ) {
        postWithDelay(getMainHandler(), runnable, delay);
    }

    public void post(Runnable runnable) {
        postWithDelay(getPlayerHandler(), runnable, null);
    }
    /**
     * A null or zero delay goes through handler.post, so a null Long never reaches postDelayed,
     * where unboxing it would throw.
     */
    public final void postWithDelay(Handler handler, Runnable runnable, Long delay) {

        if (delay == null || delay == 0) {
            handler.post(runnable);
            return;
        }
        handler.postDelayed(runnable, delay);
    }
    public void execute(Runnable runnable) {
        try {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            executor.execute(runnable);
        } catch (Exception ignored) {
            // Fall back to the background handler thread if the pool cannot run it
            postWithDelay(getBackgroundHandler(), runnable, null);
        }
    }

    public Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread handlerThread = newHandlerThread("background");
            backgroundHandler = new Handler(handlerThread.getLooper());
        }
        return backgroundHandler;
    }
    public final Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
    public Handler getPlayerHandler() {
        if (playerHandler == null) {
            HandlerThread handlerThread = newHandlerThread("playerService");
            playerHandler = new Handler(handlerThread.getLooper());
        }
        return playerHandler;
    }

    /**
     * Only the main handler is searched, so this cancels runnables queued by postDelayed but not
     * ones sent through post to the player thread.
     */
    public void removeCallbacks(Runnable runnable) {
        var handler = getMainHandler();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (handler.hasCallbacks(runnable)) {
                handler.removeCallbacks(runnable);
            }
        } else {
            handler.removeCallbacks(runnable);
        }
    }

}
