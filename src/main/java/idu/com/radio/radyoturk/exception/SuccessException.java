/*
 * Exception with no string resource, so its display text falls back to getMessage().
 */
package idu.com.radio.radyoturk.exception;

public class SuccessException extends BaseCustomException {

    @Override
    public Integer getMessageResId() {
        return null;
    }

}
