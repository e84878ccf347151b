/*
 * Answers whether native crash data exists for a given session id.
 */
package crash;

/**
 * The native crash reporting component, once it becomes available.
 */
public interface NativeComponent {
    boolean hasCrashDataForSession(String sessionId);
}
