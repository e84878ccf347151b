/*
 * Call type with a nested callback for cancelled results.
 */
package sync;

/**
 * A call made through a SyncClient.
 */
public interface SyncCall {
    /**
     * Told when the call's result was cancelled: client is the SyncClient that made the call,
     * listener the one waiting on its result.
     */
    interface Callback {
        /**
         * Both arguments are untyped, so implementations must cast them.
         */
        void onResultCanceled(Object client, Object listener);
    }
}
