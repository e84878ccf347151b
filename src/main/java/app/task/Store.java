/*
 * Declares the callback that receives one call per query or statement event.
 */
package app.task;

/**
 * Where the query-reporting holders send their events.
 */
public final class Store {
    /**
     * Called once for each query or statement event.
     */
    public interface Callback {
        void onEvent();
    }
}
