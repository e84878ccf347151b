/*
 * Wraps an AnalyticsConnector so that event names and bundles are logged under one fixed origin;
 * it holds no other state.
 */
package app.callbacks;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

/**
 * Crash reporting's event logger over the analytics connector: every event is logged with the
 * "clx" origin. kind is kept for the callers' dispatch numbering.
 */
public final class CallbackAdapter {
    public final AnalyticsConnector hub;
    public final int kind;

    public CallbackAdapter(AnalyticsConnector hub, int kind) {
        this.hub = hub;
        this.kind = kind;
    }

    public final void logEvent(String name, Bundle params) {
        // The params bundle is passed on as given, so a null bundle reaches the connector
        // unchanged.
        hub.logEvent("clx", name, params);
    }
}
