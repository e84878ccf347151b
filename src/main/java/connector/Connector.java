/*
 * Analytics sink that logs an event by origin, name and a Bundle of parameters.
 */
package connector;

/**
 * The analytics connector, once it becomes available.
 */
public interface Connector {
    void logEvent(String origin, String name, android.os.Bundle params);
}
