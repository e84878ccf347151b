package app.transport.runtime;

import app.transport.backends.TransportBackend;
import app.transport.callbacks.ScheduleCallback;

import app.transport.core.ImageHolder;
import app.transport.core.InventoryAdapter;

import java.util.Objects;

/**
 * Runs on the runtime executor. The callback gets null after the guarded section returns, or the
 * exception that stopped scheduling.
 */
public final class SendRunnable implements Runnable {
    public final TransportRuntime owner;
    public final InventoryAdapter event;
    public final ScheduleCallback callback;
    public final ImageHolder request;

    public SendRunnable(TransportRuntime owner, InventoryAdapter event, ScheduleCallback callback, ImageHolder request) {
        this.owner = owner;
        this.event = event;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        TransportRuntime owner = this.owner;
        InventoryAdapter event = this.event;
        ScheduleCallback callback = this.callback;
        ImageHolder request = this.request;
        Objects.requireNonNull(owner);
        try {
            TransportBackend backend = owner.backends.get(event.getBackendName());
            // An unregistered backend name is reported through the callback as an
            // IllegalArgumentException, not thrown.
            if (backend == null) {
                String message = String.format("Transport backend '%s' is not registered", event.getBackendName());
                TransportRuntime.LOGGER.warning(message);
                callback.onScheduled(new IllegalArgumentException(message));
                return;
            }
            // backend.prepare runs outside the guard. Only persisting and scheduling run inside
            // it.
            owner.guard.runGuarded(new TaskAdapter(owner, event, backend.prepare(request), 0));
            callback.onScheduled(null);
        } catch (Exception e) {
            TransportRuntime.LOGGER.warning("Error scheduling event " + e.getMessage());
            callback.onScheduled(e);
        }
    }
}
