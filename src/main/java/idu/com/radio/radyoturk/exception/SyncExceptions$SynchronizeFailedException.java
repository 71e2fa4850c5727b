package idu.com.radio.radyoturk.exception;

import idu.com.radio.radyoturk.R;

/**
 * Same resource and text as DatabaseEmptyException; only the type tells the two apart.
 */
public class SyncExceptions$SynchronizeFailedException extends BaseCustomException {

    @Override
    public Integer getMessageResId() {
        return R.string.synchronize_failed;
    }

    @Override
    public String getMessage() {
        return "The stations could not be updated!";
    }

}
