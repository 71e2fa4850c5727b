package idu.com.radio.radyoturk.exception;

import idu.com.radio.radyoturk.R;

/**
 * getDisplayMessage uses the string resource; getMessage returns fixed English text.
 */
public class AlarmExceptions$RadioNotSetException extends BaseCustomException {

    @Override
    public Integer getMessageResId() {
        return R.string.alarm_exception_radio_not_set;
    }

    @Override
    public String getMessage() {
        return "Please select a station.";
    }

}
