/*
 * Holds what delayed work scheduling uses: the Scheduler that receives work, a RunnableScheduler
 * for posting runnables, and a map of pending entries that starts empty. Its log tag is built once
 * when the class loads.
 */
package scheduling;

import java.util.HashMap;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.Scheduler;

public final class DelayedWorkTracker
{
    public static final String TAG;
    public final Scheduler scheduler;
    public final HashMap pending;
    public final RunnableScheduler store;

    public DelayedWorkTracker(Scheduler scheduler1, RunnableScheduler workStore1)
    {
        scheduler = scheduler1;
        store = workStore1;
        pending = new HashMap();
    }

    static 
    {
        TAG = Logger.tagWithPrefix("DelayedWorkTracker");
    }
}
