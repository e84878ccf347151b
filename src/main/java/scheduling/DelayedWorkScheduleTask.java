/*
 * Runnable that, when run, logs the work id under the tracker's tag and passes its WorkSpec to the
 * tracker's scheduler; creating it schedules nothing.
 */
package scheduling;

import androidx.work.Logger;
import androidx.work.impl.model.WorkSpec;

public final class DelayedWorkScheduleTask implements Runnable
{
    public final DelayedWorkTracker tracker;
    public final WorkSpec work;

    public DelayedWorkScheduleTask(DelayedWorkTracker workTracker, WorkSpec workSpec)
    {
        tracker = workTracker;
        work = workSpec;
    }

    @Override
    public final void run()
    {
        Logger.get().debug(DelayedWorkTracker.TAG, (new StringBuilder()).append("Scheduling work ").append(work.id).toString());
        // The scheduler is read from the tracker at run time, not copied at construction.
        tracker.scheduler.schedule(work);
    }
}
