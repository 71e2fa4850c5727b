/*
 * Two failures of setting an alarm: no station chosen, or a chosen time in the past. Each gives a
 * string resource for its shown message and a fixed English text from getMessage.
 */
package idu.com.radio.radyoturk.exception;

import idu.com.radio.radyoturk.R;

public final class AlarmExceptions {

    public static class RadioNotSetException extends BaseCustomException {

        @Override
        public Integer getMessageResId() {
            return R.string.alarm_exception_radio_not_set;
        }

        /**
         * Returns the same English text however the exception was built, so every instance reads
         * alike.
         */
        @Override
        public String getMessage() {
            return "Please select a station.";
        }

    }

    public static class DateTimeInPastException extends BaseCustomException {

        @Override
        public Integer getMessageResId() {
            return R.string.alarm_exception_time_in_past;
        }

        @Override
        public String getMessage() {
            return "Please select a time in the future.";
        }

    }
}
