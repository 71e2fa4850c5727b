package idu.com.radio.radyoturk.exception;

import idu.com.radio.radyoturk.R;

/**
 * getDisplayMessage uses the string resource; getMessage returns fixed English text.
 */
public class AlarmExceptions$DateTimeInPastException extends BaseCustomException {

    @Override
    public Integer getMessageResId() {
        return R.string.alarm_exception_time_in_past;
    }

    @Override
    public String getMessage() {
        return "Please select a time in the future.";
    }

}
