/*
 * Defines the callback shape used to run one queued listener call.
 */
package app.work;

/** Queue of listener calls; each queued Action is run with its listener and executor. */
public interface ListenerQueue {
    interface Action {
        void accept(Object target, Object executor);
    }
}
