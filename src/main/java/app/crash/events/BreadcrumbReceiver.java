/*
 * Collects handlers and fans each event out to all of them. Both methods lock the receiver, so no
 * handler can be added during a dispatch.
 */
package app.crash.events;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.crash.breadcrumbs.BreadcrumbHandler;

/**
 * Turns analytics events into breadcrumbs ("$A$:" plus the event name and its parameters) and
 * passes them to every registered handler.
 */
public final class BreadcrumbReceiver {
    public final List<BreadcrumbHandler> handlers = new ArrayList<>();

    public final synchronized void register(BreadcrumbHandler handler) {
        handlers.add(handler);
    }

    public final synchronized void onEvent(String name, Bundle params) {
        // Event "login" gives "$A$:login", then a space and the bundle's toString text; a null
        // bundle gives just "$A$:login".
        String breadcrumb = "$A$:" + name + (params == null ? "" : " " + params);
        for (BreadcrumbHandler handler : handlers) {
            handler.handleBreadcrumb(breadcrumb);
        }
    }
}
