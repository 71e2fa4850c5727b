/*
 * Wraps a non-null value so that getContent returns it only on the first call and null afterwards;
 * the public content field still allows repeated reads.
 */
package app.common;

public class OneTimeEvent<T> {

    public final T content;
    public boolean handled = false;

    public OneTimeEvent(T content) {
        if (content == null) {
            throw new IllegalArgumentException("null values in Event are not allowed.");
        }
        this.content = content;
    }

    //returns Data only once
    public T getContent() {
        if (handled) {
            return null;
        } else {
            handled = true;
            return content;
        }
    }
}
