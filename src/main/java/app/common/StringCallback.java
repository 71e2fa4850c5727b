/*
 * Callback that receives a single String result.
 */
package app.common;

public interface StringCallback {
    void onStringResult(String value);
}
