/*
 * Receives analytics connector messages and routes each one, by its origin parameter, to the crash
 * event logger or to the breadcrumb receiver. Both are assigned from outside after construction,
 * and each target is null-checked on its own.
 */
package app.crash;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import app.crash.events.BlockingEventLogger;
import app.crash.events.BreadcrumbReceiver;

/**
 * Analytics messages for crash reporting: events whose parameters carry the "clx" origin go to
 * originLogger, all others become breadcrumbs. Nothing is passed on before both are set.
 */
public final class AnalyticsListener implements AnalyticsConnector.AnalyticsConnectorListener {
    public BreadcrumbReceiver breadcrumbReceiver;
    public BlockingEventLogger originLogger;

    @Override
    public final void onMessageTriggered(int id, Bundle extras) {
        // Messages without extras or without a name are dropped before any routing.
        if (extras == null || extras.getString("name") == null) {
            return;
        }
        String name = extras.getString("name");
        Bundle params = extras.getBundle("params");
        // A missing params bundle is replaced by an empty one, so the origin check still runs and
        // the event goes to breadcrumbs.
        if (params == null) {
            params = new Bundle();
        }
        // Putting the literal first keeps this safe when _o is absent and getString returns null.
        if ("clx".equals(params.getString("_o"))) {
            if (originLogger != null) {
                originLogger.onEvent(name, params);
            }
        } else if (breadcrumbReceiver != null) {
            breadcrumbReceiver.onEvent(name, params);
        }
    }
}
