package app.transport.runtime;

import app.transport.backends.BackendRegistry;
import app.transport.callbacks.ScheduleCallback;

import app.transport.core.ImageHolder;
import app.transport.core.InventoryAdapter;
import app.transport.core.TransportCore;

import app.transport.persistence.EventStore;
import app.transport.scheduling.WorkScheduler;
import app.transport.sync.SyncGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class TransportRuntime implements Scheduler {

    /**
     * Logs under TransportCore's class name, not this class's.
     */
    public static final Logger LOGGER = Logger.getLogger(TransportCore.class.getName());
    public final Executor executor;
    public final BackendRegistry backends;
    public final WorkScheduler store;
    public final EventStore clock;
    public final SyncGuard guard;

    public TransportRuntime(Executor executor, BackendRegistry backends, WorkScheduler store, EventStore clock, SyncGuard guard) {
        this.executor = executor;
        this.backends = backends;
        this.store = store;
        this.clock = clock;
        this.guard = guard;
    }

    /**
     * Returns at once. Backend lookup, persistence and every error reach the caller only through
     * the callback.
     */
    @Override
    public final void schedule(InventoryAdapter event, ImageHolder request, ScheduleCallback callback) {
        this.executor.execute(new SendRunnable(this, event, callback, request));
    }

}
