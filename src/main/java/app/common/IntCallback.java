/*
 * Callback that receives a single int result.
 */
package app.common;

public interface IntCallback {
    void onValue(int value);
}
