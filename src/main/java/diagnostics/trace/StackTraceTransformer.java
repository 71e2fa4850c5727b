/*
 * Hook that rewrites a stack trace before ThrowableSnapshot stores it.
 */
package diagnostics.trace;

public interface StackTraceTransformer {
    StackTraceElement[] transformStackTrace(StackTraceElement[] stackTrace);
}
