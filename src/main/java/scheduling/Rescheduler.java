/*
 * Pairs the datatransport EventStore with the WorkScheduler that schedules uploads. This is a
 * different EventStore type from the one in package eventstore.
 */
package scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

/**
 * Schedules upload work again for every context that still has stored events.
 */
public final class Rescheduler {
    public final EventStore eventStore;
    public final WorkScheduler scheduler;

    public Rescheduler(EventStore eventStore, WorkScheduler scheduler) {
        this.eventStore = eventStore;
        this.scheduler = scheduler;
    }
}
