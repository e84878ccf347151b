/*
 * Single-method callback through which a finished tracked operation is reported.
 */
package app.tasks;

import app.work.TrackedOperation;

/** Told when a tracked operation has completed. */
public interface CompletionListener {
    void onComplete(TrackedOperation operation);
}
