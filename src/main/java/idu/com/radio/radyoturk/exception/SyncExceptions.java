/*
 * Two failures of updating the stations: the database is empty, or the synchronization failed.
 * Both name the same string resource and return the same English text.
 */
package idu.com.radio.radyoturk.exception;

import idu.com.radio.radyoturk.R;

public final class SyncExceptions {

    public static class DatabaseEmptyException extends BaseCustomException {

        @Override
        public Integer getMessageResId() {
            return R.string.synchronize_failed;
        }

        @Override
        public String getMessage() {
            return "The stations could not be updated!";
        }

    }

    /**
     * Its message matches DatabaseEmptyException's word for word; only the type tells the two
     * failures apart.
     */
    public static class SynchronizeFailedException extends BaseCustomException {

        @Override
        public Integer getMessageResId() {
            return R.string.synchronize_failed;
        }

        @Override
        public String getMessage() {
            return "The stations could not be updated!";
        }

    }
}
