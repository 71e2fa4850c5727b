/*
 * Captures a throwable's localized message, class name and transformed stack trace in final
 * fields. It builds one nested snapshot per link of the cause chain, recursing until getCause
 * returns null.
 */
package diagnostics.trace;

public class ThrowableSnapshot {

    public final String message;
    public final String className;
    public final StackTraceElement[] stackTrace;
    public final ThrowableSnapshot cause;

    public ThrowableSnapshot(Throwable throwable, StackTraceTransformer transformer) {
        message = throwable.getLocalizedMessage();
        className = throwable.getClass().getName();
        stackTrace = transformer.transformStackTrace(throwable.getStackTrace());
        Throwable causeSnapshot = throwable.getCause();
        cause = (causeSnapshot == null) ? null : new ThrowableSnapshot(causeSnapshot, transformer);
    }
}
