/*
 * Declares the unit of work, returning one value, run under the guard.
 */
package app.transport.sync;

/** Runs sections of work under the event store's guard. */
public interface SyncGuard {
    interface Section {
        Object execute();
    }
}
