/*
 * State holder that pairs a lookup of work specs by id with the set of specs being tracked, plus
 * the watcher told about changes; it has no methods of its own.
 */
package app.foreground;

import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The work specs kept in the foreground, by id, and the watcher that is handed the whole tracked
 * set whenever it changes. The map and the set are changed together under mLock.
 */
public final class ForegroundTracker {
    public interface ConstraintsWatcher {
        void replace(Iterable<WorkSpec> workSpecs);
    }

    /**
     * A dedicated lock object, so holding it does not block code that locks the tracker itself.
     */
    public final Object mLock = new Object();
    public final Map<String, WorkSpec> mWorkSpecById = new HashMap<>();
    public final Set<WorkSpec> mTrackedWorkSpecs = new HashSet<>();
    /**
     * Set once at construction; the tracker never creates its own watcher.
     */
    public final ConstraintsWatcher mConstraintsTracker;

    public ForegroundTracker(ConstraintsWatcher constraintsTracker) {
        this.mConstraintsTracker = constraintsTracker;
    }
}
