/*
 * Base for exceptions whose user-facing text is a localized string resource when the subclass
 * supplies one, and the plain exception message otherwise.
 */
package idu.com.radio.radyoturk.exception;

import android.content.Context;

public abstract class BaseCustomException extends Exception {

    public String getDisplayMessage(Context context) {
        String message;
        Integer messageResId = getMessageResId();
        if (messageResId != null) {
            message = context.getResources().getString(messageResId);
        } else {
            message = this.getMessage();
        }
        return message;
    }

    public abstract Integer getMessageResId();

}
