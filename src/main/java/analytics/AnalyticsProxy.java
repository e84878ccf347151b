/*
 * Holds state and no logic. source starts as a NoOpSource instance rather than null, so it can be
 * read before the real one is set; neither field is synchronized.
 */
package analytics;

import java.util.ArrayList;
import java.util.List;

import breadcrumbs.Listener;
import breadcrumbs.NoOpSource;
import breadcrumbs.Source;

/**
 * Stands between breadcrumb listeners and the analytics source, which starts as a no-op until the
 * real one is attached; listeners added meanwhile wait in pendingListeners.
 */
public final class AnalyticsProxy {
    public Source source = new NoOpSource();
    public final List<Listener> pendingListeners = new ArrayList<>();
}
