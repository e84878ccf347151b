/*
 * Implements Scheduler by handing each event to the executor as a SendRunnable, so schedule
 * returns at once. The backend lookup, persistence and callback all happen on the executor's
 * thread. The registry, work scheduler, event store and guard are public fields that SendRunnable
 * and TaskAdapter read directly.
 */
package app.transport.runtime;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.backends.BackendRegistry;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class TransportRuntime implements Scheduler {

    /**
     * Logs under the datatransport TransportRuntime's class name, not this class's.
     */
    public static final Logger LOGGER = Logger.getLogger(com.google.android.datatransport.runtime.TransportRuntime.class.getName());
    public final Executor executor;
    public final BackendRegistry backends;
    /**
     * Holds the WorkScheduler, not an event store; TaskAdapter calls schedule on it.
     */
    public final WorkScheduler store;
    /**
     * Holds the EventStore into which TaskAdapter persists each event.
     */
    public final EventStore clock;
    public final SynchronizationGuard guard;

    public TransportRuntime(Executor executor, BackendRegistry backends, WorkScheduler store, EventStore clock, SynchronizationGuard guard) {
        this.executor = executor;
        this.backends = backends;
        this.store = store;
        this.clock = clock;
        this.guard = guard;
    }

    @Override
    public final void schedule(TransportContext event, EventInternal request, TransportScheduleCallback callback) {
        // Runs nothing inline; the outcome reaches the caller only through the callback.
        this.executor.execute(new SendRunnable(this, event, callback, request));
    }

}
