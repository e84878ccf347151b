/*
 * Holds state only: both receivers start null and the handler list starts empty, and nothing here
 * synchronizes access to them.
 */
package app.crash;

import java.util.ArrayList;
import java.util.List;

import app.crash.breadcrumbs.BreadcrumbHandler;
import app.crash.events.BlockingEventLogger;
import app.crash.events.BreadcrumbReceiver;

/**
 * Crash reporting's view of analytics. Handlers registered before analytics is available wait in
 * pendingHandlers; the source and logger are set once it is.
 */
public final class AnalyticsProxy {
    public final List<BreadcrumbHandler> pendingHandlers = new ArrayList<>();
    public BreadcrumbReceiver breadcrumbSource;
    public BlockingEventLogger eventLogger;
}
