/*
 * One-method hand-off point for deferred Runnable work.
 */
package app.threading;

/**
 * Accepts work to be run later on the poster's own thread or executor.
 */
public interface TaskPoster {
    void post(Runnable command);
}
