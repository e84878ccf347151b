/*
 * Keeps a single shared set of operations that have been reported as finished.
 */
package app.work;

import java.util.HashSet;
import java.util.Set;

/** Process-wide record of completed operations. */
public final class OperationRegistry {
    public static final OperationRegistry shared = new OperationRegistry();

    public final Set<TrackedOperation> completed = new HashSet<>();

    /**
     * Synchronized so that concurrent reports do not touch the HashSet at once; a repeated report
     * leaves a single entry.
     */
    public final synchronized void notifyCompleted(TrackedOperation operation) {
        completed.add(operation);
    }
}
