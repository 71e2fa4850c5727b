package app.util;

import androidx.lifecycle.MutableLiveData;

import app.common.OneTimeEvent;

/**
 * Reports a task's failure to the screen that waits for it, once.
 */
public final class EventUtils {

    public static void postError(Exception error, MutableLiveData<OneTimeEvent<Exception>> target) {
        target.postValue(new OneTimeEvent<>(error));
    }
}
