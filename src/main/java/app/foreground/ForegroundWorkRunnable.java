package app.foreground;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;

/**
 * Runnable that starts tracking one work spec on the dispatcher. The spec is tracked only if it
 * exists in the database and has constraints.
 */
public final class ForegroundWorkRunnable implements Runnable {

	public final ForegroundTracker tracker;

    public final WorkDatabase database;

    public final String workSpecId;

    public ForegroundWorkRunnable(ForegroundTracker tracker, WorkDatabase database, String workSpecId) {
		this.tracker=tracker;
		this.database = database;
		this.workSpecId = workSpecId;
	}

	@Override
    public final void run() {
            WorkSpec workSpec =
                    database.workSpecDao().getWorkSpec(workSpecId);
            if (workSpec != null && workSpec.hasConstraints()) {
                // The map, the tracked set and the constraints tracker are updated under the
                // dispatcher's lock, so readers never see the map and the set out of step.
                synchronized (this.tracker.mLock) {
                    this.tracker.mWorkSpecById.put(workSpecId, workSpec);
                    this.tracker.mTrackedWorkSpecs.add(workSpec);
                    // The whole tracked set is handed over again, not just the new spec, so the
                    // constraints tracker ends up watching every tracked spec.
                    this.tracker.mConstraintsTracker.replace(
                            this.tracker.mTrackedWorkSpecs);
                }
            }
    }
}
