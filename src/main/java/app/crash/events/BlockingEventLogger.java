/*
 * Sends event logging through one CallbackAdapter, one call at a time.
 */
package app.crash.events;

import android.os.Bundle;

import app.callbacks.CallbackAdapter;

/** Logs crash-origin events through the given logger. */
public final class BlockingEventLogger {
    public final CallbackAdapter logger;

    public BlockingEventLogger(CallbackAdapter logger) {
        this.logger = logger;
    }

    /**
     * synchronized makes concurrent callers log one after another, each waiting for the adapter
     * call to finish.
     */
    public final synchronized void onEvent(String name, Bundle params) {
        logger.logEvent(name, params);
    }
}
