/*
 * Holds the event store whose cleanUp the maintenance work calls; the store is fixed at
 * construction.
 */
package app.transport.scheduling;

/** Uploads stored events; its store is cleaned up by the maintenance work. */
public final class EventUploader {
    /** The event store's clean-up step. */
    public interface Store {
        void cleanUp();
    }

    public final Store store;

    public EventUploader(Store store) {
        this.store = store;
    }
}
